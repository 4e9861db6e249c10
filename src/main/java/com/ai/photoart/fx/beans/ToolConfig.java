package com.ai.photoart.fx.beans;

import android.os.Parcelable;

/**
 * Settings of one photo tool run (redraw, smart beauty, remove objects, convert/compress, upscale);
 * each tool reads its own subclass.
 */
public abstract class ToolConfig implements Parcelable {
}
