/*
 * Drives an expandable list in which each SetGroup is a header showing only an image, and its
 * children are the entries of that group's getMealplans() list, each shown with an image and a
 * name. Both images come from integer resource ids held by the models and are loaded through the
 * activity's Resources on every bind. Group and child view holders are kept in fields and
 * reassigned on each getView call.
 */
package com.cynorex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.ExerciseSet;
import com.cynorex.model.SetGroup;

import java.util.ArrayList;

public class RecipeExpandableAdapter	extends		BaseExpandableListAdapter
{

	private Activity				activity					= null;
	/**
	 * Reassigned in each getGroupView call to the holder of the header being bound.
	 */
	private GroupViewHolder			groupHolder					= null;
	private ChildViewHolder			childHolder					= null;
	private Gymster					gymster						= null;
	private Resources				resources					= null;

	private LayoutInflater			inflater					= null;
	/**
	 * The caller's list, used directly, so counts and lookups reflect it live.
	 */
	private ArrayList<SetGroup>	groups						= null;

	public RecipeExpandableAdapter(Activity activity, ArrayList<SetGroup> groups)
	{
		super();

		this.activity = activity;
		this.gymster = ( Gymster )this.activity.getApplicationContext();

		this.inflater = this.activity.getLayoutInflater();
		this.resources = this.activity.getResources();

		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Children are read through getMealplans() on each call, so the group's list must stay in
		// step with getChildrenCount.
		return this.groups.get( groupPosition ).getMealplans().get( childPosition );
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions, so the same child id appears in every group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
	{
		if( view == null )
		{
			this.childHolder = new ChildViewHolder();

			view = this.inflater.inflate( R.layout.elv_mealplans_item, parent, false );

			this.childHolder.image = ( ImageView )view.findViewById( R.id.iv_mealplans_image );
			this.childHolder.name = ( TextView )view.findViewById( R.id.tv_recipe_name );

			view.setTag( this.childHolder );
		}
		else
		{
			this.childHolder = ( ChildViewHolder )view.getTag();
		}

		// Children must be ExerciseSet instances. getImage() is passed to getDrawable as a
		// drawable resource id.
		ExerciseSet mealplan = ( ExerciseSet )this.getChild( groupPosition, childPosition );
		this.childHolder.image.setImageDrawable( this.resources.getDrawable( mealplan.getImage() ) );
		this.childHolder.name.setText(mealplan.getName());

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// The list widget only asks for groupPosition values below getGroupCount.
		return groups.get( groupPosition ).getMealplans().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return this.groups.get( groupPosition );
	}

	@Override
	public int getGroupCount()
	{
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
	{
		if( view == null )
		{
			this.groupHolder = new GroupViewHolder();

			view = this.inflater.inflate( R.layout.elv_recipe_group_item, parent, false );

			// The header row binds only this image; the group layout gets no text here.
			this.groupHolder.image = ( ImageView )view.findViewById( R.id.iv_recipe_group_name );

			view.setTag( this.groupHolder );
		}
		else
		{
			this.groupHolder = ( GroupViewHolder )view.getTag();
		}
		// Image
		SetGroup group = ( SetGroup )this.getGroup( groupPosition );
		// getImage() must be a drawable resource id.
		this.groupHolder.image.setImageDrawable( resources.getDrawable( group.getImage() ) );

		return view;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Every child row is selectable, so the list's child click listener receives taps on any
		// of them.
		return true;
	}

	static class GroupViewHolder
	{
		ImageView	image;
	}

	static class ChildViewHolder
	{
		ImageView	image;
		TextView	name;
	}
}
