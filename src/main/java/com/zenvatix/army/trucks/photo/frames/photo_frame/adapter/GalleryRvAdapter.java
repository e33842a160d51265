/*
 * Shows a list of image files in a RecyclerView and tracks which of them are selected for
 * deletion. Each row loads its file through Picasso at 300x300, tags the image view with its File,
 * and shows a checkbox only while delete mode is on. Checkbox clicks toggle the file in
 * deleteList, and deleteSelected deletes those files from disk, removes them from itemList, clears
 * the selection and leaves delete mode. itemList is the caller's own list object, so removals show
 * up in the caller's list too.
 */
package com.zenvatix.army.trucks.photo.frames.photo_frame.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.zenvatix.army.trucks.photo.frames.photo_frame.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryRvAdapter extends RecyclerView.Adapter<GalleryRvHolders> {
    /**
     * Only deleteList gets its own empty list here; itemList is assigned by the constructor.
     */
    private List<File> itemList,deleteList =new ArrayList<>();
    private Context context;
    private boolean delete;
    private View.OnClickListener mOnClickListener;

    public GalleryRvAdapter(Context context, List<File> itemList) {
        this.itemList = itemList;
        this.context = context;

    }

    /**
     * Returns this for chaining. Call it before rows are bound, because onBindViewHolder attaches
     * both the image click and the checkbox toggle only when a listener is set.
     */
    public GalleryRvAdapter setOnClickListener(View.OnClickListener onClickListener){
        mOnClickListener=onClickListener;
        return this;
    }

    public void addFile(File f){
        deleteList.add(f);
    }

    public void clearList(){
        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }

    public List<File> getDeleteList() {
        return deleteList;
    }

    public void setDeleteMode(boolean delete) {
        this.delete = delete;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return delete;
    }

    /**
     * Files are matched in itemList by File.equals, so each selected File must equal an entry in
     * the shown list to disappear from the grid.
     */
    public void deleteSelected(){
        for(File f:deleteList){
            f.delete();
            itemList.remove(f);
        }

        deleteList.clear();
        setDeleteMode(false);
        notifyDataSetChanged();
    }

    @Override
    public GalleryRvHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, null);
        return new GalleryRvHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(final GalleryRvHolders holder, final int position) {
        Picasso.with(context).load(Uri.fromFile(itemList.get(position))).resize(300,300).into(holder.ivGallery);
        // The tag lets the single shared click listener find which file was tapped by reading the
        // view's tag.
        holder.ivGallery.setTag(itemList.get(position));
        holder.acCheckBoxDelete.setVisibility(delete?View.VISIBLE:View.GONE);
        // Holders are recycled, so the checked state is rebuilt from deleteList on every bind
        // rather than kept in the view.
        holder.acCheckBoxDelete.setChecked(deleteList.contains(itemList.get(position)));
        if(mOnClickListener!=null) {
            holder.ivGallery.setOnClickListener(mOnClickListener);
            // Toggle this item's membership in the delete selection
            holder.acCheckBoxDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f=itemList.get(position);
                    if(deleteList.contains(f)){
                        deleteList.remove(f);
                    }else{
                        deleteList.add(f);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

}
