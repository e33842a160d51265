/*
 * Shows each frame drawable as a thumbnail and returns the chosen frame's drawable id to the
 * calling activity. onCreate loads a banner ad, fills frameList with createFrames and then calls
 * displayFrames, which inflates one item per frame and tags it with its list index. frameClick
 * reads that index back, looks up the drawable id, returns it under EXTRA_IMAGE_ID with RESULT_OK
 * and finishes.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChooseFrameActivity extends AppCompatActivity {

    LinearLayout llFrames;
    /**
     * Drawable ids in display order. Thumbnail tags are indexes into this list, so it must not
     * change while the thumbnails are on screen.
     */
    List<Integer> frameList = new ArrayList<>();
    public static final String EXTRA_IMAGE_ID = "image_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_choose);

        //load small ad for banner
        MobileAds.initialize(this, getString(R.string.app_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        llFrames = findViewById(R.id.llFrames);
        // createFrames must run before displayFrames, which reads frameList.
        frameList = createFrames();
        displayFrames();

    }

    /**
     * A frame's position in this list is the tag its thumbnail carries, so frameClick depends on
     * this order.
     */
    public List<Integer> createFrames() {
        List<Integer> frames = new ArrayList<>();
        frames.add(R.drawable.f1);
        frames.add(R.drawable.f2);
        frames.add(R.drawable.f3);
        frames.add(R.drawable.f4);
        frames.add(R.drawable.f5);
        frames.add(R.drawable.f6);
        frames.add(R.drawable.f7);
        frames.add(R.drawable.f8);
        frames.add(R.drawable.f9);
        frames.add(R.drawable.f10);
        frames.add(R.drawable.f11);
        frames.add(R.drawable.f12);
        frames.add(R.drawable.f14);
        frames.add(R.drawable.f15);
        frames.add(R.drawable.f18);
        frames.add(R.drawable.f19);
        frames.add(R.drawable.f20);
        frames.add(R.drawable.f21);
        frames.add(R.drawable.f22);
        frames.add(R.drawable.f23);
        frames.add(R.drawable.f24);
        frames.add(R.drawable.f25);
        frames.add(R.drawable.f26);
        frames.add(R.drawable.f27);
        frames.add(R.drawable.f28);
        frames.add(R.drawable.f29);
        frames.add(R.drawable.f30);
        frames.add(R.drawable.f32);
        frames.add(R.drawable.f33);
        return frames;
    }

    public void displayFrames() {
        // Clearing first lets displayFrames run again without duplicating thumbnails.
        llFrames.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < frameList.size(); i++) {
            int id = frameList.get(i);
            // Inflated without a parent, so the item's root layout attributes are not applied, and
            // addView gives it the container's default layout params.
            View view = inflater.inflate(R.layout.item_scroll, null);
            ImageView ivThumbnail = view.findViewById(R.id.ivFrame);
            // Picasso decodes each drawable scaled to 450x300 pixels rather than at full size.
            Picasso.with(this).load(id).resize(450, 300).into(ivThumbnail);
            // The index is stored, not the drawable id. For example, the thumbnail for f14 gets
            // tag 12 because f13 is absent, and frameClick maps 12 back to R.drawable.f14.
            view.setTag(i);
            view.setOnClickListener(frameClick);
            llFrames.addView(view);
        }
    }

    View.OnClickListener frameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            int frameId = frameList.get(position);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IMAGE_ID, frameId);
            // The intent goes back to the caller's onActivityResult with the drawable id as an int
            // extra.
            setResult(RESULT_OK, intent);
            finish();
        }
    };


}
