/*
 * Shows a non-cancelable alert dialog that lists items and reports the tapped item to a listener.
 * Each item has a description and an optional pair of text lines under it. newInstance packs the
 * dialog id, title, skip flag and a serializable copy of the items into the arguments. onCreate
 * unpacks them and splits the items into parallel arrays that the list adapter reads by position.
 * A tap calls OnItemClickListener with the item's description, line and tag, while the optional
 * skip button sends an empty description with a null line and tag.
 */
package es.obvetor.stockmanager.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;

import es.obvetor.stockmanager.App;
import es.obvetor.stockmanager.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class ListDialogFragment extends CustomDialogFragment {

    private static final String TITLE = "title";
    private static final String DIALOG_ID = "dialogId";
    private static final String ITEMS = "items";
    private static final String NOTIFY_POSITIVE = "notifyPositive";

    private int mDialogId;
    /**
     * Items in the order given to newInstance; the same index addresses mItemDescriptions,
     * mItemLines and the adapter's rows.
     */
    private List<DialogItem> mItems;
    private String[] mItemDescriptions;
    /**
     * Start and end line texts per item position, kept as two arrays; both slots stay null for an
     * item built without a line.
     */
    private Pair<String[], String[]> mItemLines;
    private String mTitle;
    private boolean mNotifyPositive;

    private OnItemClickListener mListener;

    public interface OnItemClickListener extends CustomDialogFragment.OnClickListener {
        /**
         * Receives the tapped item's description as cad, with its line and tag, or "", null and
         * null when the skip button is pressed.
         */
        void onDialogItemClick(int dialogId, String cad, @Nullable Pair<String, String> line, Object tag);
    }

    /**
     * Factory method to construct a new DialogFragment object.
     * @param pDialogId The parent can identify the fragment using this.
     * @param pTitle The title for the popup
     * @param pNotifyPositive Shows a positive button that can be clicked to notify listener.
     *                        (Sending a "" to the listener)
     * @param pItems The items list for the popup, 'it can have any type of data.'
     * @return Custom DialogFragment
     */
    public static ListDialogFragment newInstance(int pDialogId, @Nullable String pTitle,
                                                 boolean pNotifyPositive, List<DialogItem> pItems) {
        ListDialogFragment fragment = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DIALOG_ID, pDialogId);
        // Guava copies the items into an ArrayList, which is Serializable, so the whole list can
        // be stored in the bundle; each item's tag must then be serializable or null.
        args.putSerializable(ITEMS, Lists.newArrayList(pItems));
        if (pTitle != null)
            args.putString(TITLE, pTitle);
        args.putBoolean(NOTIFY_POSITIVE, pNotifyPositive);
        fragment.setArguments(args);
        return fragment;
    }

    public ListDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Narrows the listener held by the base class to this dialog's callback type; a non-null
        // listener of another type makes this cast throw ClassCastException.
        mListener = (OnItemClickListener)super.mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogId = getArguments().getInt(DIALOG_ID);
        mItems = (List<DialogItem>)getArguments().get(ITEMS);
        if (mItems != null) {
            mItemDescriptions = new String[mItems.size()];
            mItemLines = new Pair<>(new String[mItems.size()], new String[mItems.size()]);
        }
        // Stays null when newInstance got no title, and the dialog is then built without one.
        mTitle = (String)getArguments().get(TITLE);
        mNotifyPositive = getArguments().getBoolean(NOTIFY_POSITIVE);

        // Fills the parallel arrays by position. Example: items ("Box", ("A", "B")) and ("Bag",
        // null) give descriptions [Box, Bag], first lines [A, null] and second lines [B, null].
        for (int i = 0; i < mItems.size(); i++) {
            mItemDescriptions[i] = mItems.get(i).mDescription;
            if (mItems.get(i).mLine != null) {
                mItemLines.first[i] = mItems.get(i).mLine.first;
                mItemLines.second[i] = mItems.get(i).mLine.second;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        /** Array Adapter using a custom view for each list item */
        ArrayAdapter adapter = new ArrayAdapter<String>(App.getContext(), R.layout.item_dialog, mItemDescriptions) {
            class ViewHolder {
                public TextView description;
                public LinearLayout lineLayout;
                public TextView startLine;
                public TextView endLine;
            }

            // One holder field is shared by all rows; each getView call points it at the holder of
            // the row being drawn.
            ViewHolder holder;

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater mInflater = (LayoutInflater)App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // A fresh row is inflated and its views looked up once, then the holder is stored
                // as the view's tag so a recycled row skips findViewById.
                if(convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_dialog, null);
                    holder = new ViewHolder();
                    holder.description = (TextView)convertView.findViewById(R.id.description);
                    holder.lineLayout = (LinearLayout)convertView.findViewById(R.id.line_layout);
                    holder.startLine = (TextView)convertView.findViewById(R.id.start_line);
                    holder.endLine = (TextView)convertView.findViewById(R.id.end_line);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder)convertView.getTag();
                }

                holder.description.setText(mItemDescriptions[position]);
                holder.startLine.setText(mItemLines.first[position]);
                holder.endLine.setText(mItemLines.second[position]);

                // The line row is hidden only when both texts are null; with one text present,
                // e.g. ("A", null), it stays visible and the missing side shows empty text.
                if ((mItemLines.first[position] == null) && (mItemLines.second[position]) == null) {
                    holder.lineLayout.setVisibility(View.GONE);
                } else {
                    holder.lineLayout.setVisibility(View.VISIBLE);
                }

                return convertView;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // setCancelable(false), the key listener and setCanceledOnTouchOutside(false) together
        // leave the buttons and list taps as the only ways to close the dialog.
        builder.setCancelable(false)
               .setAdapter(adapter, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int position) {
                       // The clicked position indexes mItems directly because the adapter rows
                       // were built in the same order; AlertDialog closes itself after a list tap.
                       mListener.onDialogItemClick(mDialogId, mItems.get(position).mDescription,
                                                   mItems.get(position).mLine, mItems.get(position).mTag);
                   }
               })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        //-> Consume the back button event so the Dialog doesn't close.
                        return true;
                    }
                })
               .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   // The dialog closes by itself on this button, and the listener is not told
                   // about it.
                   public void onClick(DialogInterface dialog, int id) {
                       // Do nothing.
                   }
               });

        if (mTitle != null)
            builder.setTitle(mTitle);
        if (mNotifyPositive) {
            // Skip calls the same callback as a list tap, with "" as the description and a null
            // line and tag.
            builder.setPositiveButton(R.string.skip, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mListener.onDialogItemClick(mDialogId, "", null, null);
                        }
                    });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * A list entry made of description text, an optional line pair and a tag that is handed back
     * on click. It is serialized into the fragment arguments, so mTag must be Serializable or
     * null.
     */
    public static class DialogItem implements Serializable {
        private String mDescription;
        /**
         * Left out of default serialization; writeObject and readObject carry its two strings
         * instead.
         */
        private transient Pair<String, String> mLine;
        private Object mTag;

        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            // A presence flag goes first so readObject knows whether two strings follow; the write
            // order here must match the read order below.
            out.writeBoolean(mLine != null);
            if (mLine != null) {
                out.writeObject(mLine.first);
                out.writeObject(mLine.second);
            }
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            // Reads the flag and strings back in the written order; when the flag is false mLine
            // stays null, so an item built without a line comes back without one.
            if (in.readBoolean()) {
                String first = (String) in.readObject();
                String second = (String) in.readObject();
                mLine = new Pair<>(first, second);
            }
        }

        /**
         * DialogItem constructor.
         * @param pDescription Text for the list item.
         * @param pLine A pair of row values that will lay below the description text
         *              in different positions of the layout.
         * @param pTag Linked object for the item, it will be a return parameter.
         */
        public DialogItem(String pDescription, @Nullable Pair<String, String> pLine, Object pTag) {
            mDescription = pDescription;
            mLine = pLine;
            mTag = pTag;
        }
    }
}
