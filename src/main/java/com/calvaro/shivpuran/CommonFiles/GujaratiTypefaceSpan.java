/*
 * Text span that draws and measures its text with the bundled Gujarati font, keeping one Typeface
 * per name in a static cache of up to twelve entries.
 */
package com.calvaro.shivpuran.CommonFiles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class GujaratiTypefaceSpan extends MetricAffectingSpan{
	private Typeface typeface;
	private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(12);
	
	public GujaratiTypefaceSpan(Context context,String typefaceName){
		// The name is only the cache key; whatever name is given, the same asset file is loaded.
		typeface=typefaceCache.get(typefaceName);
		if(typeface==null){
			typeface=Typeface.createFromAsset(context.getAssets(), "font/gujarati_vaani.ttf");
			typefaceCache.put(typefaceName, typeface);
		}
	}
	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setTypeface(typeface);
		textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateMeasureState(TextPaint textPaint) {
		// Measuring uses the same typeface and flags as drawing, so the measured width matches the
		// drawn text.
		textPaint.setTypeface(typeface);
		textPaint.setFlags(textPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

}
