/*
 * Shows a list of MediaItem images using the same normal or selected drawable lookup as the other
 * image adapters, but over the caller's list exactly as given: it does no type filtering, adds no
 * "all" entry and offers no selection helpers. getView shows the selected image when an item's
 * isSelected() is true.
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

public class MuscleGroupAdapter extends BaseAdapter
{
   /**
    * Reassigned on each getView call, so it only describes the row currently being bound.
    */
   private MuscleViewHolder holder = null;
   private Context context = null;
   private Gymster gymster = null;

   private LayoutInflater inflater = null;
   /**
    * The empty list is replaced in the constructor by the caller's own list, so later changes the
    * caller makes to it show after notifyDataSetChanged.
    */
   private ArrayList<MediaItem> muscles = new ArrayList<MediaItem>();

   public MuscleGroupAdapter( Context context, ArrayList<MediaItem> muscles )
   {
      super();

      this.context = context;
      gymster = ( Gymster )context.getApplicationContext();
      inflater = ( LayoutInflater )this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

      this.muscles = muscles;
   }

   /**
    * Returns null when no drawable has the name: getIdentifier gives 0, getDrawable throws
    * Resources.NotFoundException, and the catch turns that into null.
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
      // Hands back the item's name String rather than the MediaItem.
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
         holder = new MuscleViewHolder();
         convertView = inflater.inflate( R.layout.lv_muscle_group_item_with_image_view, parent, false );

         holder.image = ( ImageView )convertView.findViewById( R.id.muscleImage );

         convertView.setTag( holder );
      }
      else
      {
         holder = ( MuscleViewHolder )convertView.getTag();
      }

      MediaItem item = muscles.get( position );

      Drawable disabled = loadDrawable( item.getName() );
      if( disabled == null )
      {
         disabled = loadDrawable( "" );
      }

      // For an item named "back" this looks up "backselected", then the shared "selected" drawable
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

   //**************************************************************************
   // *************************** Holder Classes **************************************
   class MuscleViewHolder
   {
      private ImageView image = null;
   }
   //**************************************************************************
}
