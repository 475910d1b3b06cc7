/*
 * A bottom-aligned dialog that lists dictionary items; tapping one writes its value into a
 * caller-supplied EditText and its code into that EditText's tag, then closes the dialog. Each
 * constructor inflates the layout, sets up a vertical RecyclerView, and sizes the window to full
 * width and 200dp height. showDialog stores the target EditText, sets the title, and either
 * creates the adapter or gives the existing one the new list, then shows the dialog. The inner
 * adapter reads mTempeditText from the dialog, so each click writes to the EditText from the most
 * recent showDialog call.
 */
package com.pelvinix.cashloan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.domain.DictionaryItemData;
import com.pelvinix.cashloan.utils.PXUtils;
import com.pelvinix.cashloan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends Dialog {
    private View rootView;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private MenuListAdapter listAdapter;

    /**
     * Target of item clicks; replaced on every showDialog call, even one that returns without
     * showing.
     */
    private EditText mTempeditText;

    public MenuDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_of_menu_dialog, null);
        tv_title = rootView.findViewById(R.id.tv_title);
        recycler_view = rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.select_dialog_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // With the decor padding removed the content reaches the screen edges; the height is fixed
        // at 200dp in pixels, so longer lists scroll inside the RecyclerView.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, PXUtils.dp2px(getContext(), 200f));
    }

    public MenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MenuDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public void showDialog(EditText edittext, String title, ArrayList<DictionaryItemData> itemList) {
        mTempeditText = edittext;
        // Skips showing only when the title is empty and the list is also null or empty; a title
        // alone still shows a dialog with no rows.
        if (StringUtils.isEmpty(title) && (null == itemList || itemList.size() == 0)) {
            return;
        }

        if (null != tv_title) {
            tv_title.setText(title);
        }

        if (recycler_view != null) {
            // The adapter is created once and reused; later calls swap its list and notify a full
            // refresh.
            if (listAdapter == null) {
                listAdapter = new MenuListAdapter(itemList, getContext());
                recycler_view.setAdapter(listAdapter);
            } else {
                listAdapter.setData(itemList);
                listAdapter.notifyDataSetChanged();
            }
        }
        show();
    }

    public class MenuListViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_text;

        public MenuListViewHolder(View itemView) {
            super(itemView);
            tv_item_text = itemView.findViewById(R.id.tv_item_text);
        }

        public TextView getItemTextView() {
            return tv_item_text;
        }
    }

    public class MenuListAdapter extends RecyclerView.Adapter<MenuListViewHolder> {
        private List<DictionaryItemData> mItemList;
        private final Context mContext;

        public MenuListAdapter(ArrayList<DictionaryItemData> itemList, Context context) {
            mItemList = itemList;
            mContext = context;
        }

        public void setData(ArrayList<DictionaryItemData> itemList) {
            mItemList = itemList;
        }

        @NonNull
        @Override
        public MenuListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (mContext == null) {
                return null;
            }

            TypedValue typedValue = new TypedValue();
            // Resolves the theme attribute to a drawable resource id, which each row then uses as
            // its background.
            getContext().getTheme().resolveAttribute(R.attr.menu_dialog_selectableItemBackground, typedValue, true);

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_of_menu_item, parent, false);
            itemView.setBackgroundResource(typedValue.resourceId);
            return new MenuListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuListViewHolder holder, final int position) {
            // Rows with an empty value show blank text and drop any listener left on a recycled
            // holder, so tapping them does nothing.
            if (StringUtils.isEmpty(mItemList.get(position).getDictValue())) {
                holder.getItemTextView().setText("");
                holder.getItemTextView().setOnClickListener(null);
                return;
            }
            holder.getItemTextView().setText(mItemList.get(position).getDictValue());
            holder.getItemTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mTempeditText) {
                        mTempeditText.setText(mItemList.get(position).getDictValue());
                        // The tag is set only when the item has a code, so an earlier tag stays on
                        // the EditText when it has none.
                        if (!StringUtils.isEmpty(mItemList.get(position).getDictCode())) {
                            mTempeditText.setTag(mItemList.get(position).getDictCode());
                        }
                        dismissDialog();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, as from showDialog with only a title, gives zero rows.
            return mItemList == null ? 0 : mItemList.size();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
