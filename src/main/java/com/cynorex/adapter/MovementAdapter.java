/*
 * Feeds a list view of movement images. The constructor copies only the MediaItems typed
 * "movements", then appends an "all" entry when none is named all in any letter case. getView
 * chooses a normal or selected drawable by resource name on each call, with a generic selected
 * fallback. Callers toggle selection via selectAll or getMovement and collect the chosen items
 * with getSelectedMovements.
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

public class MovementAdapter extends BaseAdapter
{
   /**
    * Reassigned in every getView call to the holder of the row being bound, so it is only valid
    * during that call.
    */
   private MovementViewHolder holder = null;
   private Context context = null;
   private Gymster gymster = null;

   private LayoutInflater inflater = null;
   /**
    * The adapter's own list; the caller's list is only read in the constructor.
    */
   private ArrayList<MediaItem> movements = new ArrayList<MediaItem>();

   public MovementAdapter( Context context, ArrayList<MediaItem> movements )
   {
      super();

      this.context = context;
      gymster = ( Gymster )context.getApplicationContext();
      inflater = ( LayoutInflater )this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

      for( MediaItem item : movements )
      {
         // The type must be exactly "movements", case included; other items are left out.
         if( item.getType().equals( "movements" ) )
         {
            this.movements.add( item );
         }
      }

      // Checked after filtering and case-insensitively, so a kept item named "ALL" prevents the
      // extra entry.
      if( !hasMovement( "All" ) )
      {
         this.movements.add( new MediaItem( "all", "movements" ) );
      }
   }

   private boolean hasMovement( String name )
   {
      boolean has = false;

      for( MediaItem item : movements )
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
    * An unknown name makes getIdentifier return 0, and getDrawable then throws
    * Resources.NotFoundException; catching it turns a missing image into null.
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

   public MediaItem getMovement( int position )
   {
      return movements.get( position );
   }

   public ArrayList<MediaItem> getSelectedMovements()
   {
      // A new list with the same item objects in adapter order, the appended entry included if it
      // is selected.
      ArrayList<MediaItem> selected = new ArrayList<MediaItem>();

      for( MediaItem item : movements )
      {
         if( item.isSelected() )
         {
            selected.add( item );
         }
      }

      return selected;
   }

   /**
    * The appended entry is flagged too, so selectAll(true) makes getSelectedMovements return every
    * row.
    */
   public void selectAll( boolean enable )
   {
      for( MediaItem item : movements )
      {
         item.setSelected( enable );
      }
   }

   public String getMovementName( int position )
   {
      return movements.get( position ).getName();
   }

   @Override
   public int getCount()
   {
      return movements.size();
   }

   @Override
   public Object getItem( int position )
   {
      // Returns the name String; getMovement returns the MediaItem itself.
      return getMovementName( position );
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
         holder = new MovementViewHolder();
         convertView = inflater.inflate( R.layout.lv_muscle_group_item_with_image_view, parent, false );

         holder.image = ( ImageView )convertView.findViewById( R.id.muscleImage );

         convertView.setTag( holder );
      }
      else
      {
         holder = ( MovementViewHolder )convertView.getTag();
      }

      MediaItem item = movements.get( position );

      Drawable disabled = loadDrawable( item.getName() );
      if( disabled == null )
      {
         disabled = loadDrawable( "" );
      }

      // For an item named "squat" this tries "squatselected", then the shared "selected" drawable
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
      // Restores the entry if it is absent, so every refresh shows it.
      if( !hasMovement( "All" ) )
      {
         this.movements.add( new MediaItem( "all", "movements" ) );
      }

      super.notifyDataSetChanged();
   }

   //**************************************************************************
   // *************************** Holder Classes **************************************
   class MovementViewHolder
   {
      private ImageView image = null;
   }
   //**************************************************************************
}
