/*
 * Dialog for composing a text sticker: typed text, a chosen font and a picked color are mirrored
 * live into a preview TextView. Three tool buttons act as tabs, and each shows one panel (text
 * input, color picker or font strip) while disabling its own button. On confirm, the preview view
 * is drawn into a bitmap, saved through FileUtils, and the resulting path is handed to the
 * TextDoneListener. The dialog must be built with an Activity context, because the color and font
 * tabs cast it to Activity to hide the keyboard.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calleza.colorpicker.ColorChangeListener;
import com.calleza.colorpicker.ColorPicker;
import com.zenvatix.army.trucks.photo.frames.photo_frame.DirType;
import com.zenvatix.army.trucks.photo.frames.photo_frame.R;
import com.zenvatix.army.trucks.photo.frames.photo_frame.listeners.TextDoneListener;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.Utils;

import java.io.IOException;

public class TextDialog extends Dialog implements View.OnClickListener, ColorChangeListener, TextWatcher {
    private Context mContext;
    LinearLayout llFonts;
    HorizontalScrollView svFonts;
    ColorPicker colorPicker;
    ImageView ivColor,ivText,ivFont,ivTick,ivCross;
    TextDoneListener mTextDoneListener;
    EditText etText;
    TextView tvPreview;

    public TextDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape show without the theme's
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_view_text);
        setCanceledOnTouchOutside(false);
        llFonts= findViewById(R.id.llFonts);
        svFonts= findViewById(R.id.svFonts);
        tvPreview= findViewById(R.id.tvPreview);
        ivColor= findViewById(R.id.ivColor);
        ivText= findViewById(R.id.ivText);
        ivFont= findViewById(R.id.ivFont);
        ivTick= findViewById(R.id.ivTick);
        ivCross= findViewById(R.id.ivCross);
        colorPicker= findViewById(R.id.colorPicker);
        etText= findViewById(R.id.etText);

        // The dialog starts on the text tab: the other panels are hidden and ivText is disabled to
        // mark it as the active tab.
        svFonts.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        // The color field only seeds the picker with black; onChangeColor does not update it.
        color=Color.BLACK;
        colorPicker.setColor(color);

        ivText.setEnabled(false);
        colorPicker.setColorChangeListener(this);
        loadFonts();
        ivColor.setOnClickListener(this);
        ivText.setOnClickListener(this);
        ivFont.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        ivTick.setOnClickListener(this);
        etText.addTextChangedListener(this);

    }

    public TextDialog setTextDoneListener(TextDoneListener textDoneListener) {
        mTextDoneListener = textDoneListener;
        return this;
    }

    /**
     * Renders the preview at its current on-screen size, so it needs a laid-out preview;
     * Bitmap.createBitmap throws IllegalArgumentException for a zero width or height. If ARGB_8888
     * (4 bytes per pixel) runs out of memory, it retries with RGB_565 (2 bytes per pixel, no
     * alpha).
     */
    private String generateBitmap() {
        Bitmap bitmap;
        try{
            bitmap=Bitmap.createBitmap(tvPreview.getWidth(), tvPreview.getHeight(), Bitmap.Config.ARGB_8888);

        }catch(OutOfMemoryError e){
            bitmap=Bitmap.createBitmap(tvPreview.getWidth(), tvPreview.getHeight(), Bitmap.Config.RGB_565);

        }
        Canvas canvas = new Canvas(bitmap);
       tvPreview.draw(canvas);
        // The string FileUtils returns is passed unchanged to TextDoneListener.onTextDone.
        return FileUtils.saveBitmapToLocal(DirType.TEXT,bitmap,mContext);

    }

    /**
     * Adds one row per file in the assets "fonts" folder and stores each Typeface as the row's tag
     * for fontClickListener. If listing the folder throws IOException, the font strip stays empty.
     */
    public void loadFonts(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view;
        try {
            String[] fontFiles = mContext.getAssets().list("fonts");
            for (String fontFile:fontFiles) {
                Typeface f = Typeface.createFromAsset(mContext.getAssets(),"fonts/"+fontFile);
                Log.e("Font",fontFile);
                view = inflater.inflate(R.layout.item_font, null);
                view.setTag(f);
                TextView tvFont= view.findViewById(R.id.tvFont);
                tvFont.setTypeface(f);
                view.setOnClickListener(fontClickListener);
                llFonts.addView(view);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case follows the same order: hide every panel, re-enable every button, then
        // show its own panel and disable its own button.
        switch (v.getId()){
            case R.id.ivColor:
                hideAll();
                enableButtons();
                colorPicker.setVisibility(View.VISIBLE);
                ivColor.setEnabled(false);
                Utils.hideSoftKeyboard((Activity) mContext);
                break;

            case R.id.ivCross:
                dismiss();
                break;

            case R.id.ivFont:
                hideAll();
                enableButtons();
                svFonts.setVisibility(View.VISIBLE);
                ivFont.setEnabled(false);
                Utils.hideSoftKeyboard((Activity) mContext);
                break;

            case R.id.ivText:
                hideAll();
                enableButtons();
                etText.setVisibility(View.VISIBLE);
                ivText.setEnabled(false);
                break;

            case R.id.ivTick:

                // The check reads the preview rather than the EditText and trims it, so text made
                // only of whitespace is rejected with a toast and the dialog stays open.
                String text=tvPreview.getText().toString().trim();
                if(!text.isEmpty()) {
                    dismiss();
                    if (mTextDoneListener != null) {
                        mTextDoneListener.onTextDone(generateBitmap());
                    }
                }else{
                    Toast.makeText(mContext, "Please enter text!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Reads back the Typeface that loadFonts stored as the tapped row's tag.
     */
    View.OnClickListener fontClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Typeface f= (Typeface)v.getTag();
            tvPreview.setTypeface(f);
        }
    };

    int color;

    /**
     * Only the preview's text color changes; the rendered bitmap picks it up because it is drawn
     * from the preview.
     */
    @Override
    public void onChangeColor(int color) {
        tvPreview.setTextColor(color);
    }

    public void enableButtons(){
        ivText.setEnabled(true);
        ivColor.setEnabled(true);
        ivFont.setEnabled(true);
    }

    public void hideAll(){
        etText.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        svFonts.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Mirrors every edit into the preview, which is the single source for both the empty-text
     * check and the saved bitmap.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        tvPreview.setText(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
