package com.cynorex.rss;

import java.io.Serializable;

/**
 * The RssItem class is used to handle all RSS items as they are read through
 * our RSS fetcher. One instance of this class represents one element of the 
 * RSS feed.
 * 
 */
public class RssItem implements Serializable
{
    /**
     * Fields stay null until the handler sets them; only date starts as an empty string.
     */
    private String title;
    private String description;
    private String link;
    private String imageUrl;
    private String pubDate;
    private String date = "";

    public String getTitle()
    {
		return title;
	}
    
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
    
	public String getImageUrl()
	{
		return imageUrl;
	}
    
	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	
	public void setLink(String link)
	{
		this.link = link;
	}

	public void setPubDate(String pubDate)
	{
		this.pubDate = pubDate;
	}
	
	/**
	 * @param dateString Date string of the item
	 */
    public void setDate(String dateString)
    {
		// Stores the raw pubDate text as is; nothing is parsed.
		this.date = dateString;
    }
}
