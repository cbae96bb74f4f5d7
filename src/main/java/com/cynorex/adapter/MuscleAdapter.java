/*
 * Feeds a list view of muscle images. The constructor copies only MediaItems typed "muscle", then
 * appends an "all" entry unless a kept item is already named all in any letter case. getView
 * resolves a normal and a selected drawable by resource name on each call and shows the one
 * matching isSelected(). Selection is changed through selectAll or getMuscle and read back through
 * getSelectedMuscles.
 */
package com.cynorex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.MediaItem;

import java.util.ArrayList;

public class MuscleAdapter extends BaseAdapter
{
   /**
    * Reassigned by each getView call to the holder of the current row, so it is only valid during
    * that call.
    */
   private MuscleListViewHolder holder = null;
   private Context context = null;
   private Gymster gymster = null;

   private LayoutInflater inflater = null;
   /**
    * Private copy filled in the constructor; the caller's list is not kept.
    */
   private ArrayList<MediaItem> muscles = new ArrayList<MediaItem>();

   public MuscleAdapter( Context context, ArrayList<MediaItem> muscles )
   {
      super();

      this.context = context;
      gymster = ( Gymster )context.getApplicationContext();
      inflater = ( LayoutInflater )this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

      for( MediaItem item : muscles )
      {
         // Exact, case-sensitive type match; items of any other type are skipped.
         if( item.getType().equals( "muscle" ) )
         {
            this.muscles.add( item );
         }
      }

      // equalsIgnoreCase in hasMuscle means "All" or "ALL" count as present, so the entry is added
      // only once.
      if( !hasMuscle( "all" ) )
      {
         this.muscles.add( new MediaItem( "all", "muscle" ) );
      }
   }

   private boolean hasMuscle( String name )
   {
      boolean has = false;

      for( MediaItem item : muscles )
      {
         if( item.getName().equalsIgnoreCase( name ) )
         {
            has = true;
            break;
         }
      }

      return has;
   }

   /**
    * getIdentifier gives 0 for an unknown name, and getDrawable then throws
    * Resources.NotFoundException; it is caught and null is returned.
    */
   public Drawable loadDrawable( String name )
   {
      Drawable drawable = null;

      try
      {
         int drawableId = context.getResources().getIdentifier( name, "drawable", context.getPackageName() );
         drawable = ResourcesCompat.getDrawable( context.getResources(), drawableId, null );
      }
      catch(RuntimeException e)
      {
         drawable = null;
      }

      return drawable;
   }

   public MediaItem getMuscle( int position )
   {
      return muscles.get( position );
   }

   public ArrayList<MediaItem> getSelectedMuscles()
   {
      // Fresh list, same item objects, adapter order; the appended entry is included when
      // selected.
      ArrayList<MediaItem> selected = new ArrayList<MediaItem>();

      for( MediaItem item : muscles )
      {
         if( item.isSelected() )
         {
            selected.add( item );
         }
      }

      return selected;
   }

   /**
    * Includes the appended entry, so selectAll(true) makes getSelectedMuscles return every row.
    */
   public void selectAll( boolean enable )
   {
      for( MediaItem item : muscles )
      {
         item.setSelected( enable );
      }
   }

   public String getMuscleName( int position )
   {
      return muscles.get( position ).getName();
   }

   @Override
   public int getCount()
   {
      return muscles.size();
   }

   @Override
   public Object getItem( int position )
   {
      // Returns the name, not the MediaItem; getMuscle gives the object.
      return getMuscleName( position );
   }

   @Override
   public long getItemId( int position )
   {
      return 0;
   }

   @Override
   public View getView( int position, View convertView, ViewGroup parent )
   {
      if( convertView == null )
      {
         holder = new MuscleListViewHolder();
         convertView = inflater.inflate( R.layout.lv_muscle_group_item_with_image_view, parent, false );

         holder.image = ( ImageView )convertView.findViewById( R.id.muscleImage );

         convertView.setTag( holder );
      }
      else
      {
         holder = ( MuscleListViewHolder )convertView.getTag();
      }

      MediaItem item = muscles.get( position );

      Drawable disabled = loadDrawable( item.getName() );
      if( disabled == null )
      {
         disabled = loadDrawable( "" );
      }

      // An item named "biceps" tries "bicepsselected" first, then the shared "selected" drawable
      // when that resource is absent.
      Drawable enabled = loadDrawable( item.getName() + "selected" );
      if( enabled == null )
      {
         enabled = loadDrawable( "selected" );
      }

      if( item.isSelected() )
      {
         holder.image.setImageDrawable( enabled );
      }
      else
      {
         holder.image.setImageDrawable( disabled );
      }

      return convertView;
   }

   @Override
   public void notifyDataSetChanged()
   {
      // Re-adds the entry if it is absent before the list redraws.
      if( !hasMuscle( "all" ) )
      {
         this.muscles.add( new MediaItem( "all", "muscle" ) );
      }

      super.notifyDataSetChanged();
   }

   //**************************************************************************
   // *************************** Holder Classes **************************************
   class MuscleListViewHolder
   {
      private ImageView image = null;
   }
   //**************************************************************************
}
