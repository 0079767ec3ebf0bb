/*
 * Caches the image view of one recycled slide page.
 */
package com.eldatix.yidianr.goods.slide;

import com.eldatix.yidianr.common.widget.CropImageView;

class SlideHolder {
    public CropImageView slideImage;
}
