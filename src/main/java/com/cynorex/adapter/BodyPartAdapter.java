/*
 * Feeds a list view of body-part images. The constructor copies only the MediaItems whose type is
 * "body", then appends an "all" entry when none is named all in any letter case. getView picks
 * each row's normal or selected drawable by resource name on every call, with a generic fallback
 * for the selected image. Callers change selection through selectAll or the items from
 * getBodyPart, then read the chosen items back with getSelectedBodyParts.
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

public class BodyPartAdapter extends BaseAdapter
{
   /**
    * Reassigned on every getView call to the holder of the row being bound, so it is only
    * meaningful during that call.
    */
   private BodyPartViewHolder holder = null;
   private Context context = null;
   private Gymster gymster = null;

   private LayoutInflater inflater = null;
   /**
    * The adapter's own list, built in the constructor; the caller's list is only read.
    */
   private ArrayList<MediaItem> bodyParts = new ArrayList<MediaItem>();

   public BodyPartAdapter( Context context, ArrayList<MediaItem> bodyParts )
   {
      super();

      this.context = context;
      gymster = ( Gymster )context.getApplicationContext();
      inflater = ( LayoutInflater )this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

      for( MediaItem item : bodyParts )
      {
         // The type match is exact and case-sensitive, so an item typed "Body" is dropped.
         if( item.getType().equals( "body" ) )
         {
            this.bodyParts.add( item );
         }
      }

      // Runs after filtering, so only kept items count; an incoming item named "ALL" also
      // suppresses the extra entry because hasBodyPart ignores case.
      if( !hasBodyPart( "All" ) )
      {
         this.bodyParts.add( new MediaItem( "all", "body" ) );
      }
   }

   private boolean hasBodyPart( String name )
   {
      boolean has = false;

      for( MediaItem item : bodyParts )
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
    * getIdentifier yields 0 for an unknown name, and getDrawable then throws
    * Resources.NotFoundException, which is caught, so callers get null instead of an exception.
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

   public MediaItem getBodyPart( int position )
   {
      return bodyParts.get( position );
   }

   public ArrayList<MediaItem> getSelectedBodyParts()
   {
      // A fresh list holding the same item objects in adapter order, the appended entry included
      // when it is selected.
      ArrayList<MediaItem> selected = new ArrayList<MediaItem>();

      for( MediaItem item : bodyParts )
      {
         if( item.isSelected() )
         {
            selected.add( item );
         }
      }

      return selected;
   }

   /**
    * Also flags the appended entry, so selectAll(true) followed by getSelectedBodyParts returns
    * every row.
    */
   public void selectAll( boolean enable )
   {
      for( MediaItem item : bodyParts )
      {
         item.setSelected( enable );
      }
   }

   public String getBodyPartName( int position )
   {
      return bodyParts.get( position ).getName();
   }

   @Override
   public int getCount()
   {
      return bodyParts.size();
   }

   @Override
   public Object getItem( int position )
   {
      // Yields the name String, not the MediaItem; getBodyPart returns the object.
      return getBodyPartName( position );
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
         holder = new BodyPartViewHolder();
         convertView = inflater.inflate( R.layout.lv_muscle_group_item_with_image_view, parent, false );

         holder.image = ( ImageView )convertView.findViewById( R.id.muscleImage );

         convertView.setTag( holder );
      }
      else
      {
         holder = ( BodyPartViewHolder )convertView.getTag();
      }

      MediaItem item = bodyParts.get( position );

      Drawable disabled = loadDrawable( item.getName() );
      if( disabled == null )
      {
         disabled = loadDrawable( "" );
      }

      // For an item named "chest" this looks up "chestselected" and, when that resource is absent,
      // the shared "selected" drawable.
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
      // Appends the entry again if it is absent, so a refresh always shows it.
      if( !hasBodyPart( "All" ) )
      {
         this.bodyParts.add( new MediaItem( "all", "body" ) );
      }

      super.notifyDataSetChanged();
   }

   //**************************************************************************
   // *************************** Holder Classes **************************************
   class BodyPartViewHolder
   {
      private ImageView image = null;
   }
   //**************************************************************************
}
