/*
 * Collects every dialog option in public fields, which AlertDialogBuilder fills, and copies them
 * onto an AlertController in apply before the dialog installs its content. apply forwards the
 * title, icon, message, three buttons, custom view, layout and title color. It builds the list
 * through createListView when items or an adapter are present. createListView picks one of three
 * adapters and at most one click listener, then leaves the adapter and checked item on the
 * controller for setupList to attach later.
 */
package com.eldatix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldatix.widget.Ids;

/**
 * A helper class for creating common alert dialogs.
 * 
 * 
 */
public class AlertParams
{
    // The context in which the dialog is running
    public final Context             context;
    
    /**
     * Obtained once from the context's layout inflater service. It inflates the list view and
     * ItemImageAdapter's rows.
     */
    public final LayoutInflater      inflater;
    
    /**
     * 0 makes AlertDialogBuilder.create use the single-argument dialog constructor and its default
     * style.
     */
    public int                       themeId;
    
    // Dialog title and message
    public int                       iconId        = 0;
    /**
     * Passed to the controller before iconId. Because iconId defaults to 0, the controller hides
     * the icon unless this drawable is set.
     */
    public Drawable                  icon;
    public CharSequence              title;
    public CharSequence              message;
    
    // Dialog buttons
    public CharSequence              positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence              negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence              neutralText;
    public DialogInterface.OnClickListener neutralListener;
    
    // Dialog options
    public boolean                   cancelable    = true;
    public DialogInterface.OnCancelListener onCancelListener;
    
    // Dialog present mode
    public boolean                   dismissOnClick = true;
    public boolean                   showDivider;
    /**
     * 0 keeps the controller's default RED layout.
     */
    public int                       layoutId;
    public boolean                   centerMessage  = true;
    public boolean                   highlightTitle;
    
    /**
     * Enabled state for each button, applied only to buttons that have text.
     */
    public boolean                   positiveEnabled = true;
    public boolean                   negativeEnabled = true;
    public boolean                   neutralEnabled = true;
    // Dialog items
    public CharSequence[]            items;
    /**
     * Images matched to items by index. A non-null array selects ItemImageAdapter unless
     * isMultiChoice is set.
     */
    public Drawable[]                itemImages;
    
    public DialogInterface.OnClickListener itemClickListener;
    public boolean                   isMultiChoice;
    /**
     * Parallel to items. It is read to pre-check rows and updated on each multi-choice click.
     */
    public boolean[]                 checkedItems;
    public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
    public boolean                   isSingleChoice;
    // Used for single choice dialogs to indicate the checked item
    public int                       checkedItem    = -1;
    
    // Adapter to use when displaying items
    public ListAdapter               adapter;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;
    public AdapterView.OnItemClickListener onItemClickListener;
    
    // Supply your own custom view
    public View                      view;
    
    public View                      headerView;
    public View                      footerView;
    public boolean                   showTitleDivider;
    /**
     * Color resource id; 0 leaves the controller's title color unset.
     */
    public int                       titleColor;
    
    /**
     * The assignments repeat the field defaults.
     */
    public AlertParams(Context context)
    {
        this.context = context;
        
        cancelable = true;
        
        dismissOnClick = true;
        
        showDivider = true;
        
        positiveEnabled = true;
        negativeEnabled = true;
        neutralEnabled=true;
        
        showTitleDivider = true;
        
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Creates the list view and assigns a listener if required.
     * 
     * @param controller
     */
    private void createListView(final AlertController controller)
    {
        // Inflated without a parent; setupContent adds it to the content panel with its own layout
        // params.
        final ListView listView = (ListView)inflater.inflate(controller.listLayout, null);
        
        // Create the list adapter to display the items
        final ListAdapter listAdapter;
        // Multi-choice uses a checkable-row ArrayAdapter. Without images, a caller adapter is
        // used, or else a plain or single-choice ArrayAdapter. With images, ItemImageAdapter is
        // used. A caller adapter is used only in the middle case.
        if (isMultiChoice)
        {// 支持多选
            listAdapter = new ArrayAdapter<CharSequence>(context,
                                                         controller.multiChoiceLayout,
                                                         Ids.text1,
                                                         items)
            {
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    // Each time a row is built, items marked true in checkedItems are checked on
                    // the list; false entries are not unchecked here.
                    View view = super.getView(position, convertView, parent);
                    if (checkedItems != null)
                    {
                        if (checkedItems[position])
                        {
                            listView.setItemChecked(position, true);
                        }
                    }
                    return view;
                }
            };
        }
        else if (itemImages == null)
        {
            int layout = isSingleChoice ? controller.singleChoiceLayout : controller.listItemLayout;
            // Create list view using an array adapter as the source
            listAdapter = adapter != null ? adapter
                    : new ArrayAdapter<CharSequence>(context, layout, Ids.text1, items);
        }
        else
        {
            listAdapter = new ItemImageAdapter(this, controller);
        }
        // Stored on the controller instead of being set on the list; setupList attaches it during
        // installContent.
        controller.adapter = listAdapter;
        controller.checkedItem = checkedItem;
        
        // Only one click listener is installed, in this order of precedence: onItemClickListener,
        // then itemClickListener, then onMultiChoiceClickListener.
        if (onItemClickListener != null)
        {
            listView.setOnItemClickListener(onItemClickListener);
        }
        else if (itemClickListener != null)
        {// 点击条目
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    itemClickListener.onClick(controller.dialog, position);
                    if (!isSingleChoice)
                    {
                        // the dialog is not dismissed here
                    }
                }
            });
        }
        else if (onMultiChoiceClickListener != null)
        {// 多选
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (checkedItems != null)
                    {
                        // Copies the list's new checked state back into checkedItems before
                        // notifying, so the array stays in step with the rows the user toggled.
                        checkedItems[position] = listView.isItemChecked(position);
                    }
                    onMultiChoiceClickListener.onClick(controller.dialog, position,
                                                       listView.isItemChecked(position));
                }
            });
        }
        if (onItemSelectedListener != null)
        {
            listView.setOnItemSelectedListener(onItemSelectedListener);
        }
        
        // If both flags are set, single choice sets the choice mode, while the multi-choice
        // adapter is still used.
        if (isSingleChoice)
        {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        else if (isMultiChoice)
        {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        
        // Header and footer are added before setupList sets the adapter; ListView on older
        // platform versions rejects addHeaderView after setAdapter.
        if (footerView != null)
        {
            listView.addFooterView(footerView);
        }
        
        if (headerView != null)
        {
            listView.addHeaderView(headerView);
        }
        
        controller.listView = listView;
    }
    
    /**
     * Must run before installContent, because the controller reads these values only during setup.
     * Buttons are passed only when their text is non-null; empty text still reaches the
     * controller, which then hides that button.
     */
    public void apply(AlertController controller)
    {
        controller.setDismissOnClick(this.dismissOnClick);
        controller.setCenterMessage(this.centerMessage);
        controller.setHighlightTitle(this.highlightTitle);
        
        if (title != null)
        {
            controller.setTitle(title);
        }
        
        if (icon != null)
        {
            controller.setIcon(icon);
        }
        
        // With the default iconId of 0, this calls setIcon(0) after any drawable was set.
        // setupTitle then shows the drawable if there is one and otherwise hides the icon.
        if (iconId >= 0)
        {
            controller.setIcon(iconId);
        }
        
        if (message != null)
        {
            controller.setMessage(message);
        }
        
        if (positiveText != null)
        {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener,
                                 null, positiveEnabled);
        }
        
        if (negativeText != null)
        {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener,
                                 null, negativeEnabled);
        }
        if (neutralText != null)
        {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener,
                                 null, neutralEnabled);
        }
        
        if (view != null)
        {
            controller.setCustomView(view);
        }
        
        // For a list, the client can supply either an array of items or an adapter
        if ((items != null) || (adapter != null))
        {
            createListView(controller);
        }
        
        if (layoutId != 0)
        {
            controller.setLayoutId(layoutId);
        }
        
        // Copied only when non-zero, so a theme whose titleColor is 0 leaves the controller's
        // value unchanged.
        if (titleColor != 0)
        {
            controller.titleColor = titleColor;
        }
        // Always forwarded, so the default of true reaches the controller.
        controller.setShowTitleDivider(showTitleDivider);
        
    }
}
