package com.cynorex.rss;

import android.text.Html;

import com.cynorex.Gymster;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills one RssItem per item element and passes it to the app at the item's end
 * tag.
 */
public class RssFeedHandler extends DefaultHandler
{
	// Master object for entire app
    private Gymster app = null;
    
    // Item we're currently adding fields to
    private RssItem currentItem = new RssItem();
    
    // Track current text for current element in the RSS tree
    private String currentText = "";
    
    // Flag used to know if we're in the body of an item
    private Boolean inItem = false;
    
	public RssFeedHandler(Gymster app) 
    {
		super();
		this.app = app;
	}
	
	/**
	 * SAX may deliver one element's text in several chunks, so they are appended until
	 * startElement clears the buffer.
	 */
	public void characters(char ch[], int start, int length) 
	{
		// Fill our class-level instance variable 
		this.currentText = this.currentText + (new String(ch, start, length));
	}

	public void endElement
	(
		String uri, 
		String localName, 
		String qName
	) 
	{
		// Don't do anything unless we're in an item
		if (this.inItem) 
		{
			// Html.fromHtml strips markup and decodes entities before the text is trimmed. Title,
			// description, link and pubDate are only stored once inItem is set.
			if (qName.equalsIgnoreCase("title")) 
			{
				this.currentItem.setTitle
				(
					Html.fromHtml
					(
						this.currentText
					).
					toString().
					trim()
				);
			}
			
			if (qName.equalsIgnoreCase("description")) 
			{
				this.currentItem.setDescription
				(
					Html.fromHtml
					(
						this.currentText
					).
					toString().
					trim()
				);
			}
			
			if (qName.equalsIgnoreCase("link")) 
			{
				this.currentItem.setLink
				(
					Html.fromHtml
					(
						this.currentText
					).
					toString().
					trim()
				);
			}
			
			if (qName.equalsIgnoreCase("pubDate")) 
			{
				String pubDate =
					Html.fromHtml
					(
						this.currentText
					).
					toString().
					trim();
				
				this.currentItem.setPubDate(pubDate);
				
				this.currentItem.setDate(pubDate);
				
				// Check format for maybe the error with the date
				if (this.currentText.length() < 24) 
				{
					System.out.println("BAD DATE FORMAT");
				}
			}
			
			if (qName.equalsIgnoreCase("item")) 
			{
				// An item with no or an empty title, or with a title that findNewsItemByTitle already
				// finds, is not added. Either way a fresh item is started for the next element.
				if (this.currentItem != null) 
				{
					// Make sure it's not a row where nothing is set
					// and there is no duplicate
					if
					(
						this.currentItem.getTitle() != null &&
						!this.currentItem.getTitle().equals("") &&
						this.app.findNewsItemByTitle
						(
							this.currentItem.getTitle()
						) == null
					)
					{
						this.app.addNewsItem
						(
							this.currentItem
						);
					}
				}
				
				this.currentItem = new RssItem();
			}
		}
	}

	public void startElement
	(
		String uri, 
		String localName, 
		String qName,
        Attributes attr
    ) 
	{
		this.currentText = "";
		
		if (qName.equalsIgnoreCase("item")) 
		{
			this.inItem = true;
		}
		
		// Look for the nested image tag
		if (qName.equalsIgnoreCase("media:content")) 
		{
			// The image URL of the item is given in the "url" attribute
			String thumbnail = attr.getValue("url");
			// Attributes.getValue returns null when "url" is absent. The adapter treats a null
			// image URL as no thumbnail.
			this.currentItem.setImageUrl(thumbnail);
		}
	}
}
