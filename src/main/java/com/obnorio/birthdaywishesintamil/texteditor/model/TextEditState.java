/*
 * Plain holder for the text editor's settings, carried between screens as a Parcelable. Several
 * accessor pairs share one field under two names (shadow mode, font path, gradient flag and shadow
 * colour), so either name reads or writes the same value. The shadow getters at the end derive
 * their values from other fields instead of storing their own. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. WishTextGenerator reads the state each
 * time it builds, to lay out and paint the text.
 */
package com.obnorio.birthdaywishesintamil.texteditor.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What the person made in the text editor: the text, its font, line and style choices, colours,
 * gradient and 3D shadow. It travels back to the editor in the result's "data" extra.
 */
public class TextEditState implements Parcelable {
    /**
     * Kept as typed; WishTextGenerator.buildText splits it on whitespace and rejoins the words, so
     * runs of spaces and line breaks do not reach what is shown.
     */
    private String text = "";
    /**
     * An asset path, loaded through Typeface.createFromAsset by WishTextGenerator.createTextStyle.
     */
    private String font = "";
    private boolean shadowMode;
    private boolean gradientEnabled;
    /**
     * Colour mode; WishTextGenerator puts a background span behind the whole text only when this
     * is 1.
     */
    private int mode;
    private float shadowOffset;
    private int textAlpha = 100;
    // The 3D shadow starts yellow, until the colour bar picks another.
    private int shadowColor = Color.YELLOW;
    /**
     * WishTextGenerator uses this as that background colour in colour mode 1, not as a gradient
     * stop.
     */
    private int gradientColor;
    // White, as the editor's text starts.
    private int textColor = Color.WHITE;
    // The radius slider's value (the shadow's blur); it starts where that slider starts.
    private float textSize = 10f;
    // The height slider's value: how far the shadow moves down beyond the offset.
    private float spacing;
    /**
     * A counter that WishTextGenerator takes modulo the word count: with 5 words, index 7 gives 2
     * words a line and index 5 puts all on one line.
     */
    private int lineIndex;
    /**
     * Taken modulo 4 by WishTextGenerator: 0 normal, 1 bold, 2 italic, 3 bold italic, so 6 is
     * italic again.
     */
    private int styleIndex;
    /**
     * Colour strings that WishTextGenerator.buildShader passes to Color.parseColor.
     */
    private String gradientTop = "";
    private String gradientBottom = "";
    /**
     * The length WishTextGenerator.buildShader gives the vertical gradient.
     */
    private float textWidth;
    private float textLength;
    private float width;
    private float height;
    private CharSequence displayText = "";

    public TextEditState() {
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getFont() { return font; }
    public String getFontPath() { return font; }
    public void setFontPath(String font) { this.font = font; }
    public boolean isShadowMode() { return shadowMode; }
    public void setThreeD(boolean threeD) { shadowMode = threeD; }
    public boolean getHasShadow() { return shadowMode; }
    public boolean hasGradient() { return gradientEnabled; }
    public boolean getHasGradient() { return gradientEnabled; }
    public void setGradientEnabled(boolean enabled) { gradientEnabled = enabled; }
    public int getMode() { return mode; }
    public void setColorMode(int mode) { this.mode = mode; }
    public float getShadowOffset() { return shadowOffset; }
    public void setShadowOffset(float offset) { shadowOffset = offset; }
    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int alpha) { textAlpha = alpha; }
    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int color) { shadowColor = color; }
    public void setDepthColor(int color) { shadowColor = color; }
    public int getGradientColor() { return gradientColor; }
    public void setGradientColor(int color) { gradientColor = color; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { textColor = color; }
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { textSize = size; }
    public float getSpacing() { return spacing; }
    public void setSpacing(float spacing) { this.spacing = spacing; }
    public int getLineIndex() { return lineIndex; }
    public void setLineIndex(int index) { lineIndex = index; }
    public int getStyleIndex() { return styleIndex; }
    public void setStyleIndex(int index) { styleIndex = index; }
    public String getGradientTop() { return gradientTop; }
    public void setGradientTop(String color) { gradientTop = color; }
    public String getGradientBottom() { return gradientBottom; }
    public void setGradientBottom(String color) { gradientBottom = color; }
    public float getTextWidth() { return textWidth; }
    public void setTextWidth(float width) { textWidth = width; }
    public float getTextLength() { return textLength; }
    public void setTextLength(float length) { textLength = length; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public CharSequence getDisplayText() { return displayText; }
    public void setDisplayText(CharSequence text) { displayText = text; }
    /**
     * The shadow's blur radius is stored in the textSize field.
     */
    public float getShadowRadius() { return textSize; }
    public float getShadowDx() { return shadowOffset; }
    /**
     * Down by offset plus spacing: offset 4 and spacing 6 give dx 4 and dy 10.
     */
    public float getShadowDy() { return shadowOffset + spacing; }

    /**
     * Reads every field in the same order and type that writeToParcel writes them; a field added
     * to one side needs the same place in the other, or each later field is read from the wrong
     * bytes.
     */
    protected TextEditState(Parcel in) {
        text = in.readString();
        font = in.readString();
        // Booleans travel as 1 or 0, and any nonzero int reads back as true.
        shadowMode = in.readInt() != 0;
        gradientEnabled = in.readInt() != 0;
        mode = in.readInt();
        shadowOffset = in.readFloat();
        textAlpha = in.readInt();
        shadowColor = in.readInt();
        gradientColor = in.readInt();
        textColor = in.readInt();
        textSize = in.readFloat();
        spacing = in.readFloat();
        lineIndex = in.readInt();
        styleIndex = in.readInt();
        gradientTop = in.readString();
        gradientBottom = in.readString();
        textWidth = in.readFloat();
        textLength = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        displayText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(font);
        dest.writeInt(shadowMode ? 1 : 0);
        dest.writeInt(gradientEnabled ? 1 : 0);
        dest.writeInt(mode);
        dest.writeFloat(shadowOffset);
        dest.writeInt(textAlpha);
        dest.writeInt(shadowColor);
        dest.writeInt(gradientColor);
        dest.writeInt(textColor);
        dest.writeFloat(textSize);
        dest.writeFloat(spacing);
        dest.writeInt(lineIndex);
        dest.writeInt(styleIndex);
        dest.writeString(gradientTop);
        dest.writeString(gradientBottom);
        dest.writeFloat(textWidth);
        dest.writeFloat(textLength);
        dest.writeFloat(width);
        dest.writeFloat(height);
        // Written with its spans (style, background colour), so the sticker shows them.
        TextUtils.writeToParcel(displayText, dest, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors among the contents.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel.
     */
    public static final Creator<TextEditState> CREATOR = new Creator<TextEditState>() {
        @Override
        public TextEditState createFromParcel(Parcel in) {
            return new TextEditState(in);
        }

        @Override
        public TextEditState[] newArray(int size) {
            return new TextEditState[size];
        }
    };
}
