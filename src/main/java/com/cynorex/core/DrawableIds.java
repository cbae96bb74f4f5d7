package com.cynorex.core;

import android.content.Context;
import android.content.res.Resources;

/**
 * Simple class used to retrieve actual drawable Id for specified name.
 * 
 */
public class DrawableIds
{
	/**
	 * Retrieve the drawable ID based on the name of the drawable.
	 * 
	 * @param context Context for this
	 * @param name Name of drawable for which ID is needed
	 * @return drawableId Integer ID for drawable
	 */
    public static int getDrawableId(Context context, String name) 
    {
        Resources resources = context.getResources();
        // Looks the name up among this app's drawables. Resources.getIdentifier returns 0 when no
        // drawable has that name, so callers must treat 0 as not found.
        return resources.getIdentifier
        (
        	name, 
        	"drawable", 
        	context.getPackageName()
        );
    }
}
