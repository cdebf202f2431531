package sr.com.housekeeping.serviceActivity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sr.com.housekeeping.R;

/**
 * 选中的图片 + 末尾的添加格子 (未选满时)
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

    private final OnAddMediaListener mAddListener;
    private OnItemClickListener mItemListener;
    private List<MediaEntity> mData = new ArrayList<>();
    private int mSelectMax = 9;

    public MediaAdapter(OnAddMediaListener listener) {
        mAddListener = listener;
    }

    public void setSelectMax(int max) {
        mSelectMax = max;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    public List<MediaEntity> getData() {
        return mData;
    }

    public void setData(List<MediaEntity> list) {
        mData = list;
        notifyDataSetChanged();
    }

    private boolean isAdd(int position) {
        return position == mData.size();
    }

    @Override
    public int getItemCount() {
        return mData.size() < mSelectMax ? mData.size() + 1 : mData.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        boolean add = isAdd(position);
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            holder.image.setImageDrawable(null);
            holder.itemView.setOnClickListener(v -> mAddListener.onaddMedia());
            return;
        }
        Glide.with(holder.image).load(new File(mData.get(position).getFinalPath())).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (mItemListener != null) {
                mItemListener.onItemClick(holder.getAdapterPosition(), holder.image);
            }
        });
        holder.delete.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            mData.remove(index);
            notifyDataSetChanged();
            if (mItemListener != null) {
                mItemListener.onDeleteClick(index);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View add;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            add = itemView.findViewById(R.id.add);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public interface OnAddMediaListener {
        void onaddMedia();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onDeleteClick(int position);
    }
}
