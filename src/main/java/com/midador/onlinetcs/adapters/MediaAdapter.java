/*
 * Drives a paged social feed in a RecyclerView with three row kinds: a post-entry row, image posts
 * and text posts, chosen from each model's getType(). getItemViewType maps that type to a view
 * type, and onCreateViewHolder inflates the matching layout. onBindViewHolder casts both the
 * holder and the model to the matching subclasses before binding them. Binding the last row asks
 * the LoadMoreListener for another page once. isLoading then stays set until the caller calls
 * notifyDataChanged, and setMoreDataAvailable(false) stops further requests. Taps on rows are
 * forwarded to the ActionListener, and the options menu opens only when the adapter was built with
 * isAdmin true.
 */
package com.midador.onlinetcs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.onlinetcs.R;
import com.midador.onlinetcs.helpers.ContextMenu;
import com.midador.onlinetcs.models.MediaImageModel;
import com.midador.onlinetcs.models.MediaProfileModel;
import com.midador.onlinetcs.models.MediaTextModel;
import com.midador.onlinetcs.models.SuperMediaModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type constants are compared directly with the values returned by getType(), so
     * they must match the numbers the models carry.
     */
    private final int POST_ENTRY = 1;
    private final int IMAGE_POST = 2;
    private final int TEXT_POST = 3;
    /**
     * Set when a page request is sent and cleared only in notifyDataChanged, so the last row being
     * bound again does not send a second request.
     */
    private boolean isLoading = false;
    /**
     * Set to false by the caller through setMoreDataAvailable once no further pages exist; after
     * that, reaching the end requests nothing.
     */
    private boolean isMoreDataAvailable = true;
    /**
     * Each element must be the model subclass that matches its type (MediaProfileModel,
     * MediaImageModel or MediaTextModel), because the bind methods cast to it without checking.
     */
    private ArrayList<SuperMediaModel> superMediaModels;
    private LoadMoreListener loadMoreListener;
    private boolean isAdmin = false;
    private ActionListener actionListener;

    public MediaAdapter(ArrayList<SuperMediaModel> superMediaModels, boolean isAdmin) {
        this.superMediaModels = superMediaModels;
        this.isAdmin = isAdmin;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Passes getType() through as the view type; values other than these three leave viewType at
     * 0.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        switch (superMediaModels.get(position).getType()) {
            case POST_ENTRY:
                viewType = POST_ENTRY;
                break;
            case IMAGE_POST:
                viewType = IMAGE_POST;
                break;
            case TEXT_POST:
                viewType = TEXT_POST;
                break;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case pairs a layout with the holder class that looks up that layout's views, so the
        // pairing must stay in step with the bind switch.
        RecyclerView.ViewHolder viewHolder= null;
        switch (viewType) {
            case POST_ENTRY:
                viewHolder = new PostEntryViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_add_post,parent,false));
                break;
            case IMAGE_POST:
                viewHolder = new ImagePostHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_image_post,parent,false));
                break;
            case TEXT_POST:
                viewHolder = new TextPostHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_text_post,parent,false));
                break;
        }
        return viewHolder;
    }

    /**
     * Callers should use this rather than notifyDataSetChanged after appending a page; otherwise
     * isLoading stays true and no more pages are ever requested.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * Passing false here blocks the load-more check in onBindViewHolder; passing true allows it
     * again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 20 items, binding position 19 satisfies position >= 19 and fires one request. The
        // loadMoreListener must be set before the list can scroll to its end, since it is called
        // without a null check.
        if (position >= getItemCount() - 1 && !isLoading && isMoreDataAvailable){
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // The switch uses the view type of the position, which is the same type the holder was
        // created for, so each cast matches the holder's class.
        switch (getItemViewType(position)) {
            case POST_ENTRY:
                bindPostEntryViewHolder((PostEntryViewHolder) holder,position);
                break;
            case IMAGE_POST:
                bindImagePostHolder((ImagePostHolder)holder,position);
                break;
            case TEXT_POST:
                bindTextPostHolder((TextPostHolder)holder,position);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return superMediaModels.size();
    }

    /**
     * Holds the views of one image post row, plus its context for Picasso and for the options
     * menu.
     */
    private class ImagePostHolder extends RecyclerView.ViewHolder {
        ImageView imgProfile;
        ImageView imgOptions;
        ImageView imgMainImage;
        ImageView imgVote;
        TextView txtUserName;
        TextView txtTime;
        /**
         * Kept so the bind methods can reach resources, Picasso and the menu without going back
         * through the view.
         */
        Context context;

        public ImagePostHolder(View itemView) {
            super(itemView);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            imgOptions = (ImageView) itemView.findViewById(R.id.imgOptions);
            imgMainImage = (ImageView)itemView.findViewById(R.id.imgMainImage);
            imgVote = (ImageView) itemView.findViewById(R.id.imgVote);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            context = itemView.getContext();
        }
    }

    private class TextPostHolder extends RecyclerView.ViewHolder {
        ImageView imgProfile;
        ImageView imgOptions;
        ImageView imgVote;
        TextView txtUserName;
        TextView txtPostText;
        TextView voteCount;
        TextView txtTime;
        Context context;

        public TextPostHolder(View itemView) {
            super(itemView);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            imgOptions = (ImageView) itemView.findViewById(R.id.imgOptions);
            imgVote = (ImageView) itemView.findViewById(R.id.imgVote);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtPostText = (TextView) itemView.findViewById(R.id.txtPostText);
            voteCount = (TextView) itemView.findViewById(R.id.voteCount);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            context = itemView.getContext();
        }
    }

    private class PostEntryViewHolder extends RecyclerView.ViewHolder {

        ImageView imgProfile;
        ImageView imgAttach;
        TextView txtUserName;
        EditText edtPostMsg;
        Button btnPublish;
        Context context;

        PostEntryViewHolder(View itemView) {
            super(itemView);
            imgProfile = (ImageView) itemView.findViewById(R.id.imgProfile);
            imgAttach = (ImageView) itemView.findViewById(R.id.imgAttach);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            edtPostMsg = (EditText) itemView.findViewById(R.id.edtPostMsg);
            btnPublish = (Button) itemView.findViewById(R.id.btnPublish);
            context = itemView.getContext();
        }
    }

    /**
     * Picasso loads the post's imageUrl into the main image view, then an options menu is built
     * for the row.
     */
    private void bindImagePostHolder(ImagePostHolder holder, int position) {
        final MediaImageModel mediaImageModel = (MediaImageModel) superMediaModels.get(position);
        Picasso.with(holder.context).load(mediaImageModel.imageUrl).into(holder.imgMainImage);

        // The menu is anchored to the options icon and built from the image options menu resource;
        // a new one is created on every bind and captured by the click listener below.
        final ContextMenu contextMenu = new ContextMenu(holder.context,holder.imgOptions, R.menu.menu_image_options);

        holder.imgOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAdmin is checked at tap time, so for other users tapping the options icon does
                // nothing.
                if (isAdmin) {
                    contextMenu.show();
                }
            }
        });
    }

    /**
     * Fills a text post row from its MediaTextModel: text, author, date and like count, the author
     * colour, the like icon and the profile image. It also wires the admin options menu and the
     * like button to the ActionListener.
     */
    private void bindTextPostHolder(final TextPostHolder holder, final int position) {
        final MediaTextModel mediaTextModel = (MediaTextModel) superMediaModels.get(position);

        holder.txtPostText.setText(mediaTextModel.textData);
        holder.txtUserName.setText(mediaTextModel.userName);
        holder.txtTime.setText(mediaTextModel.cdate);
        holder.voteCount.setText(String.valueOf(mediaTextModel.likeCount));

        // Posts whose groupID is 6 get the red name colour and all others black; both branches set
        // a colour because a recycled row may still carry the red one.
        if (mediaTextModel.groupID == 6) {
            holder.txtUserName.setTextColor(holder.context.getResources().getColor(R.color.indicator_red));
        }else {
            holder.txtUserName.setTextColor(holder.context.getResources().getColor(R.color.black));
        }

        final ContextMenu contextMenu = new ContextMenu(holder.context,holder.imgOptions, R.menu.menu_image_options);

        holder.imgOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdmin) {
                    // The menu-item listener is attached on each tap just before showing. Delete
                    // receives the position captured when this row was bound; remove and report
                    // receive only the model.
                    contextMenu.setOnMenuItemClickListener(new ContextMenu.OnMenuItemClickListener() {
                        @Override
                        public void onItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_delete:
                                    actionListener.btnDeleteClick(mediaTextModel,position);
                                    break;
                                case R.id.menu_remove:
                                    actionListener.btnRemoveClick(mediaTextModel);
                                    break;
                                case R.id.menu_report:
                                    actionListener.btnBlockClick(mediaTextModel);
                                    break;
                            }
                        }
                    }).show();
                }
            }
        });

        // A nonzero hasLike shows the active like icon and zero shows the plain one; the icon is
        // set on every bind so recycled rows do not keep a previous post's state.
        if (mediaTextModel.hasLike != 0) {
            holder.imgVote.setImageResource(R.drawable.ic_action_like_active);
        } else {
            holder.imgVote.setImageResource(R.drawable.ic_action_like);
        }

        Picasso.with(holder.context).load(mediaTextModel.profileImage).into(holder.imgProfile);

        // The boolean sent to btnVoteClick is the requested new state: false when the post is
        // currently liked, true when it is not. The model's hasLike and likeCount are not changed
        // here; the count text is redrawn from the current likeCount.
        holder.imgVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaTextModel.hasLike != 0) {
                    holder.imgVote.setImageResource(R.drawable.ic_action_like);
                    holder.voteCount.setText(String.valueOf(mediaTextModel.likeCount));
                    actionListener.btnVoteClick(mediaTextModel,false);
                }else {
                    holder.voteCount.setText(String.valueOf(mediaTextModel.likeCount));
                    actionListener.btnVoteClick(mediaTextModel,true);
                }
            }
        });
    }

    /**
     * Shows the user's name and picture on the post-entry row and routes its attach and publish
     * taps to the ActionListener.
     */
    private void bindPostEntryViewHolder(final PostEntryViewHolder holder, int position) {
        final MediaProfileModel mediaProfileModel = (MediaProfileModel) superMediaModels.get(position);
        holder.txtUserName.setText(mediaProfileModel.userName);
        Picasso.with(holder.context).load(mediaProfileModel.userImage).into(holder.imgProfile);
        holder.imgAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.btnAttachClick();
            }
        });
        holder.btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read before the field is cleared, so the listener gets what was
                // typed; an empty field is passed as an empty string.
                actionListener.btnPublishPostEntryClick(holder.edtPostMsg.getText().toString());
                holder.edtPostMsg.setText("");
            }
        });
    }

    /**
     * Receives every user action from the feed. It must be set before the first tap, because each
     * handler calls it without a null check.
     */
    public interface ActionListener {
        void btnAttachClick();
        void btnPublishPostEntryClick(String post);
        void btnVoteClick(MediaTextModel mediaTextModel, boolean like);
        void btnDeleteClick(MediaTextModel mediaTextModel, int pos);
        void btnRemoveClick(MediaTextModel mediaTextModel);
        void btnBlockClick(MediaTextModel mediaTextModel);
    }

    /**
     * Called from onBindViewHolder when the last row is bound while no load is in progress and
     * more data is available.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
