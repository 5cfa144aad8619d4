/*
 * Supplies list rows for ReadActivity's pictures. Each row shows its 1-based number, sizes its
 * container from the screen, and configures an ImageLinearLayout with the comic and section ids
 * and the reading settings. The image is taken from the first storage root that holds it, trying
 * two path forms per root; otherwise it goes through the activity's imageLoader. Rows are recycled
 * through ReadItemHolder tags, and each row gets its own long-click and load callbacks that reach
 * the activity through this adapter.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.model.ReadPictureV2;

import java.io.File;
import java.util.List;

public class ReadGridAdapter extends BaseAdapter{

    final ReadActivity activity;
    private final List<ReadPictureV2> pictures;
    /**
     * Read once in the constructor; getView reads it again whenever it is null or empty.
     */
    private String[] cacheDirs;

    public ReadGridAdapter(ReadActivity activity, List pictures) {
        super();
        this.activity = activity;
        this.pictures = pictures;
        cacheDirs = activity.comicManager.storageRoots(activity.getApplicationContext());
    }

    public String[] getCacheDirs() {
        return cacheDirs;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadItemHolder holder = null;
        View retval = convertView;
        // A new row is inflated and given a holder; a recycled row reuses the holder kept in its
        // tag.
        if(retval == null){
            retval = activity.getLayoutInflater().inflate(R.layout.read_image_item, parent, false);
            holder = new ReadItemHolder(this);
            holder.bindViews(retval);
            retval.setTag(holder);
        }else{
            holder = (ReadItemHolder) retval.getTag();
            // A recycled row may still have a pending load for its old position, so that load is
            // cancelled before the new picture is bound.
            activity.imageLoader.cancelDisplayTask(holder.image);
        }
        String url = "";
        ReadPictureV2 picture = null;
        // A failed lookup or cast leaves picture null and url empty, so the row ends up showing
        // "404".
        try {
            picture = (ReadPictureV2) getItem(position);
            url = picture != null ? picture.getUrl() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.title.setText(R.string.loading);
        holder.number.setText(String.valueOf(position + 1));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        int height = 0;
        if (activity.isListLayout()) {
            // The multiply happens before the integer divide, so a 1920 long side gives 2880 and a
            // 1080 short side gives 1620.
            height = activity.screenLongSide * 3 / 2;
        } else {
            height = activity.screenShortSide * 3 / 2;
        }
        Log.e("", "" +height);
        layoutParams.height = height;
        holder.container.setLayoutParams(layoutParams);

        holder.image.setComic_id(activity.comicId);
        holder.image.setSection_id(activity.sectionId);
        holder.image.setReadControl(activity);
        // A null picture keeps the previous cut flag and still passes null to setReadPictureV2.
        if(picture != null) {
            holder.image.setCut(picture.isCut());
        }
        holder.image.setReadPictureV2(picture);
        if(!TextUtils.isEmpty(url)){
            holder.image.setDisplayImageOptions(activity.coverOptions);
            holder.image.setReaderAdapter(this);
            holder.image.setPosition(position);
            holder.image.setSize(getCount());
            holder.image.setHand(activity.hand);
            holder.image.setL2r(activity.isForwardNavigation());
            // Uses the same screen side as the row height.
            holder.image.setScreen_w(activity.isListLayout() ? activity.screenLongSide : activity.screenShortSide);
            holder.image.setOnLongClickListener(new ReadItemLongClickListener(this));
            holder.image.setCallback(new ReadImageCallback(this, holder));
            // Drops images left from the row's previous binding before the new load.
            holder.image.clearImages();

            boolean localImagePresent = false;
            if(cacheDirs == null || cacheDirs.length == 0){
                cacheDirs = activity.comicManager.storageRoots(activity.getApplicationContext());
            }
            // Each root tries fullComicPath before fullComicFile, and the first existing file ends
            // the search, so root order decides which copy is used.
            for(String cacheDir : cacheDirs){
                File file = new File(activity.comicManager.fullComicPath(cacheDir, activity.comicId,
                        activity.sectionId, url));
                if (file.exists()) {
                    activity.loadImageFile(file, activity.coverOptions, holder.image, holder.image);
                    localImagePresent = true;
                    break;
                }
                file = new File(activity.comicManager.fullComicFile(cacheDir, activity.comicId, activity.sectionId, url));
                if (file.exists()) {
                    activity.loadImageFile(file, activity.coverOptions, holder.image, holder.image);
                    localImagePresent = true;
                    break;
                }
            }
            // load from network
            if (!localImagePresent) {
                // Only when no root holds a local file is the image fetched through
                // resolveImageUrl and the imageLoader.
                activity.imageLoader.displayImage(AppUtils.resolveImageUrl(url), holder.image, activity.coverOptions, holder.image);
            }
        }else{
            // An empty URL skips all image setup and leaves "404" in place of the loading text.
            holder.title.setText("404");
        }
        return retval;
    }


}
