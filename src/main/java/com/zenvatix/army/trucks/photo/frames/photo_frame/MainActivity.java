/*
 * Photo-frame editor screen: the launching Intent supplies a photo path and a frame drawable id,
 * and the screen shows that photo in a touch-handled ImageView beneath the frame image. One
 * scrolling strip (llFrames inside svFrames) is refilled with either frame or sticker thumbnails.
 * Each thumbnail's tag is its index into frameList or stickerList, and the click listeners use
 * that index to find the resource. Stickers and text become StickerViews that are added to
 * mContentRootView and tracked in mViews, with mCurrentView as the one in edit mode. mImagePath
 * holds the last saved file; changing the frame or adding a sticker or text clears it, so Share
 * requires a fresh Save.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.zenvatix.army.trucks.photo.frames.photo_frame.MyTouch.MultiTouchListener;
import com.zenvatix.army.trucks.photo.frames.photo_frame.dialog.TextDialog;
import com.zenvatix.army.trucks.photo.frames.photo_frame.listeners.TextDoneListener;
import com.zenvatix.army.trucks.photo.frames.photo_frame.utils.FileUtils;
import com.zenvatix.army.trucks.photo.frames.photo_frame.views.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both lists start empty and are replaced in onCreate before any thumbnail is built, because
     * the click listeners index into them by tag.
     */
    List<Integer> frameList = new ArrayList<>();
    List<Integer> stickerList = new ArrayList<>();
    LinearLayout llFrames;
    ScrollView svFrames;
    ImageView ivMoreapps;
    ImageView ivMove;
    InterstitialAd mInterstitialAd;

    /**
     * Intent extra keys: the photo's file path and the frame's drawable resource id, which is read
     * with a default of 0 when absent.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_FRAME = "frame_image";

    private static final int REQUEST_LOGO = 1;

    /**
     * Container that StickerViews are added to and removed from, at full width and height.
     */
    private RelativeLayout mContentRootView;
    /**
     * Path returned by the last Save; null means nothing has been saved since the last frame,
     * sticker or text change, and Share refuses to run.
     */
    private String mImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContentRootView = findViewById(R.id.rl_content_root);
        svFrames = findViewById(R.id.svFrames);

        findViewById(R.id.ivSave).setOnClickListener(this);
        findViewById(R.id.ivFrames).setOnClickListener(this);
        findViewById(R.id.ivStickers).setOnClickListener(this);
        findViewById(R.id.ivAddtext).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_interstitial));
        // Reloading when the ad closes means a later show call has a new ad to display.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        ivMove = findViewById(R.id.ivMove);
        ImageView ivFrame = findViewById(R.id.ivFrame);
        // BitmapFactory.decodeFile returns null for a missing or unreadable file, which leaves the
        // movable image empty rather than failing.
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        int frameId = getIntent().getIntExtra(EXTRA_FRAME, 0);
        ivMove.setImageBitmap(BitmapFactory.decodeFile(path));
        ivFrame.setImageBitmap(BitmapFactory.decodeResource(getResources(), frameId));


        ivMove.setOnTouchListener(new MultiTouchListener());
        // post runs after layout, so getWidth reports the measured width instead of 0; the value
        // is only logged.
        ivMove.post(new Runnable() {
            @Override
            public void run() {
                Log.e("scale", ivMove.getWidth() + "");

            }
        });

        llFrames = findViewById(R.id.llFrames);
        // Both lists must be filled before displayFrames, which iterates frameList to build the
        // strip.
        frameList = createFrames();
        stickerList = createStickers();
        displayFrames();
    }


    private void showAd() {
        // If no ad has finished loading yet, nothing is shown and the call returns quietly.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Builds 29 frame ids; the numbering has gaps, and a frame's position in this list is what its
     * thumbnail tag holds.
     */
    public List<Integer> createFrames() {
        List<Integer> fList = new ArrayList<>();

        fList.add(R.drawable.f1);
        fList.add(R.drawable.f2);
        fList.add(R.drawable.f3);
        fList.add(R.drawable.f4);
        fList.add(R.drawable.f5);
        fList.add(R.drawable.f6);
        fList.add(R.drawable.f7);
        fList.add(R.drawable.f8);
        fList.add(R.drawable.f9);
        fList.add(R.drawable.f10);
        fList.add(R.drawable.f11);
        fList.add(R.drawable.f12);
        fList.add(R.drawable.f14);
        fList.add(R.drawable.f15);
        fList.add(R.drawable.f18);
        fList.add(R.drawable.f19);
        fList.add(R.drawable.f20);
        fList.add(R.drawable.f21);
        fList.add(R.drawable.f22);
        fList.add(R.drawable.f23);
        fList.add(R.drawable.f24);
        fList.add(R.drawable.f25);
        fList.add(R.drawable.f26);
        fList.add(R.drawable.f27);
        fList.add(R.drawable.f28);
        fList.add(R.drawable.f29);
        fList.add(R.drawable.f30);
        fList.add(R.drawable.f32);
        fList.add(R.drawable.f33);

        return fList;
    }

    /**
     * Builds 15 sticker ids, addressed by position in the same way as frames.
     */
    public List<Integer> createStickers() {
        List<Integer> stickers = new ArrayList<>();
        stickers.add(R.mipmap.s1);
        stickers.add(R.mipmap.s2);
        stickers.add(R.mipmap.s3);
        stickers.add(R.mipmap.s4);
        stickers.add(R.mipmap.s5);
        stickers.add(R.mipmap.s6);
        stickers.add(R.mipmap.s7);
        stickers.add(R.mipmap.s8);
        stickers.add(R.mipmap.s9);
        stickers.add(R.mipmap.s10);
        stickers.add(R.mipmap.s11);
        stickers.add(R.mipmap.s12);
        stickers.add(R.mipmap.s13);
        stickers.add(R.mipmap.s14);
        stickers.add(R.mipmap.s15);
        return stickers;
    }

    public void displayFrames() {

        // Clearing first keeps frame and sticker thumbnails from mixing, since both displays share
        // llFrames.
        llFrames.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < frameList.size(); i++) {
            int id = frameList.get(i);
            View v = layoutInflater.inflate(R.layout.item_scroll, null);
            ImageView ivThumbnail = v.findViewById(R.id.ivFrame);
            // Picasso loads the drawable resized to 150x90, so the strip never holds full-size
            // frame bitmaps.
            Picasso.with(this).load(id).resize(150, 90).into(ivThumbnail);
            // The loop index becomes the tag that frameClick maps back through frameList.
            v.setTag(i);
            v.setOnClickListener(frameClick);
            llFrames.addView(v);
        }
    }

    public void displayStickers() {

        llFrames.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < stickerList.size(); i++) {
            int id = stickerList.get(i);
            View v = layoutInflater.inflate(R.layout.item_sticker, null);
            ImageView ivThumbnail = v.findViewById(R.id.ivFrame);
            // Sticker thumbnails are resized to 50x50 and use the item_sticker layout; apart from
            // that this mirrors displayFrames.
            Picasso.with(this).load(id).resize(50, 50).into(ivThumbnail);
            v.setTag(i);
            v.setOnClickListener(stickerClick);
            llFrames.addView(v);
        }
    }


    View.OnClickListener stickerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set to the list index in displayStickers; casting it back to int selects
            // the sticker's resource id.
            int tag = (int) v.getTag();
            int id = stickerList.get(tag);

            addStickerView(id);
            // The composition has changed, so any earlier saved path no longer matches it.
            mImagePath = null;

        }
    };

    View.OnClickListener frameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            int id = frameList.get(tag);

            ImageView ivFrame = findViewById(R.id.ivFrame);
            // Unlike the thumbnails, the chosen frame is decoded at full resource size into the
            // visible frame view.
            ivFrame.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
            mImagePath = null;


        }
    };

    /**
     * Renders rl_content into a bitmap at its current laid-out size, saves it through FileUtils
     * and returns the resulting path. ARGB_8888 uses 4 bytes per pixel; if that allocation throws
     * OutOfMemoryError, RGB_565 (2 bytes, no alpha) is tried. For a 1080x1080 view that is
     * 4,665,600 versus 2,332,800 bytes.
     */
    private String generateBitmap() {
        RelativeLayout rlContent = findViewById(R.id.rl_content);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(rlContent.getWidth(), rlContent.getHeight(),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = Bitmap.createBitmap(rlContent.getWidth(), rlContent.getHeight(),
                    Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        rlContent.draw(canvas);
        return FileUtils.saveBitmapToLocal(DirType.GALLERY, bitmap, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivFrames:
                displayFrames();
                // This toggles visibility after refilling the strip. If the strip is open showing
                // stickers, tapping Frames loads frames but hides the strip.
                svFrames.setVisibility(svFrames.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);


                break;

            case R.id.ivStickers:
                displayStickers();
                svFrames.setVisibility(svFrames.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                break;

            case R.id.ivAddtext:
                new TextDialog(this)
                        .setTextDoneListener(new TextDoneListener() {
                            @Override
                            public void onTextDone(String textImagePath) {
                                Log.e("path", mImagePath + " : ");
                                // textImagePath is a file written by the dialog; a null decode
                                // means the file could not be read.
                                Bitmap textBitmap = BitmapFactory.decodeFile(textImagePath);
                                if (textBitmap != null) {
                                    addStickerView(textBitmap);
                                    mImagePath = null;
                                }else{
                                    Toast.makeText(MainActivity.this,"Bitmap is null",Toast.LENGTH_LONG).show();
                                }
                            }
                        }).show();
                break;
            case R.id.ivSave:
                // Taking the current sticker out of edit mode before drawing means it is rendered
                // in its non-edit state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mImagePath = generateBitmap();
                Toast.makeText(this, mImagePath, Toast.LENGTH_LONG).show();
                i = 1;

                break;


            case R.id.ivShare:

                // Sharing needs a saved file, so the user is told to save first when mImagePath is
                // null.
                if (mImagePath != null) {
                    share();
                    i = 0;
                } else {
                    Toast.makeText(getApplicationContext(), "Save Image then Share it", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    int i = 0;

    @Override
    public void onBackPressed() {

        // Back first closes an open thumbnail strip and leaves the screen only when the strip is
        // already hidden.
        if (svFrames.getVisibility() == View.GONE) {
            super.onBackPressed();
        }else {
            svFrames.setVisibility(View.GONE);
        }
    }

    public void share() {
        File file = new File(mImagePath);
        // The authority string must match the FileProvider declared for the app. The content URI
        // and FLAG_GRANT_READ_URI_PERMISSION let the receiving app read the file without direct
        // file access.
        Uri photoURI = FileProvider.getUriForFile(this,
                "com.zenvatix.army.trucks.photo.frames.photo_frame.provider",
                file);

        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(share);
    }


    //stickers code
    private StickerView mCurrentView;

    /**
     * Stickers in the order they were added; onTop moves a sticker to the end of this list.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    /**
     * Adds a sticker from a drawable resource, attaches its delete, edit and bring-to-top
     * callbacks, and makes it the sticker being edited.
     */
    private void addStickerView(int id) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(id);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // mCurrentView is set by setCurrentEdit whenever a sticker is added, so it is
                // non-null by the time any sticker reports an edit.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Example: with mViews [A,B,C], onTop(A) finds position 0, which is not the last
                // index 2. Removing A gives [B,C], and adding at size 2 gives [B,C,A]. A sticker
                // already last is left alone.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Same as the resource version except that the sticker shows a decoded bitmap, which is used
     * for rendered text.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);

            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode by switching off the previous one before marking the
     * new one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

}
