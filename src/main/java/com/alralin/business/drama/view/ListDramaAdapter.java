/*
 * Binds a list of DPDrama items to ListView rows and reuses inflated rows through a ViewHolder
 * kept in each row's tag. Each row shows a cover, title, description, episode count and status
 * colour. A tap passes its drama to DramaPlayActivity through static fields and then starts that
 * activity. The list is held by reference, so rows reflect whatever the caller's list contains
 * when the view redraws.
 */
package com.alralin.business.drama.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams;
import com.alralin.R;

import java.util.List;

public class ListDramaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Must be non-null; the count and every row come straight from it.
     */
    public List<? extends DPDrama> mData;
    public ListDramaAdapter(Context ctx, List<? extends DPDrama> data){
        mData = data;
        mInflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
    }
    private Context ctx;
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no row can be recycled, so one is inflated and its children are looked
        // up once into a holder; a recycled row just takes its holder from the tag.
        if(view == null) {
            view = mInflater.inflate(R.layout.layout_item_drama, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.img_cover = view.findViewById(R.id.cover);
            viewHolder.text_title = view.findViewById(R.id.text_titile);
            viewHolder.text_count = view.findViewById(R.id.text_count);
            viewHolder.text_desc = view.findViewById(R.id.text_desc);
            viewHolder.text_finish = view.findViewById(R.id.text_finish);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        final DPDrama item = mData.get(i);
        // With no cover URL no load is started; a recycled row drops the previous drama's image.
        if(!TextUtils.isEmpty(item.coverImage)){
            Glide.with(ctx).load(item.coverImage).into(viewHolder.img_cover);
        }else{
            Glide.clear(viewHolder.img_cover);
            viewHolder.img_cover.setImageResource(R.drawable.cover_placeholder);
        }
        viewHolder.text_title.setText(item.title);
        viewHolder.text_desc.setText(item.desc);
        viewHolder.text_count.setText("共" + item.total +"集");
        // Status 0 paints the finish badge green; any other value paints it grey.
        if(item.status == 0) {
            viewHolder.text_finish.setBackgroundColor(Color.GREEN);
        }else{
            viewHolder.text_finish.setBackgroundColor(Color.GRAY);
        }
        // Each bind sets a new listener that captures this row's item, so a recycled row opens the
        // drama it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drama and entry mode travel in static fields rather than intent extras, so
                // they are set before startActivity.
                DramaPlayActivity.outerDrama = item;
                DramaPlayActivity.enterFrom = DPWidgetDramaDetailParams.DPDramaEnterFrom.DEFAULT;
                Intent intent = new Intent(ctx, DramaPlayActivity.class);
                ctx.startActivity(intent);
            }
        });
        return view;
    }

    private static class ViewHolder{
        ImageView img_cover;
        TextView text_title;
        TextView text_count;
        TextView text_desc;
        TextView text_finish;
    }
}
