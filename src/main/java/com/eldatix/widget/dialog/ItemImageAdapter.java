/*
 * List adapter for rows with text and an image, built by AlertParams when item images are given.
 * Rows are inflated from the controller's itemImgLayout and filled from the params arrays.
 */
package com.eldatix.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatix.widget.Ids;

class ItemImageAdapter extends BaseAdapter
{
    final AlertParams    params;
    
    AlertController controller;
    
    public ItemImageAdapter(AlertParams params, AlertController controller)
    {
        super();
        this.params = params;
        this.controller = controller;
    }
    
    @Override
    public int getCount()
    {
        return params.items.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the item text.
        return position;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = params.inflater.inflate(controller.itemImgLayout, null);
            
        }
        
        ImageView imgView = (ImageView)convertView.findViewById(Ids.image1);
        TextView textView = (TextView)convertView.findViewById(Ids.text1);
        textView.setText(params.items[position]);
        
        // Items past the end of itemImages leave the image view as inflated, or as the reused row
        // left it. For example, 3 items with 2 images leave row 2's image untouched.
        if (position < params.itemImages.length)
        {
            imgView.setImageDrawable(params.itemImages[position]);
        }
        
        return convertView;
    }
    
}
