/*
 * Drives the content of an alert dialog window. Options are stored through the setters, normally
 * by AlertParams.apply, and only become views when installContent runs from the dialog's onCreate.
 * installContent picks the layout; setupPanels then fills it in a fixed order: message or list,
 * buttons, title and icon, title divider, custom view, and finally the list adapter. Once setup
 * has found their views, the title, message and icon setters also update those views directly. All
 * three buttons share one click listener, which sends the clicked button's stored Message and then
 * posts a message to the handler.
 */
package com.eldatix.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldatix.widget.Dimens;
import com.eldatix.widget.Ids;
import com.eldatix.widget.Layouts;

/**
 * An internal class that controls an AlertDialog.
 * 
 */
public class AlertController
{
    private final Context          context;
    public final DialogInterface   dialog;
    private final Window           window;
    
    private CharSequence           title;
    private CharSequence           message;
    
    private Drawable               icon;
    /**
     * -1 means no icon id was given. 0 asks setupTitle to hide the icon unless a drawable is set.
     * Positive values are drawable resource ids.
     */
    private int                    iconId = -1;
    
    private View                   customView;
    
    Button                         positiveButton;
    private CharSequence           positiveText;
    /**
     * Sent on each positive click. setButton builds it from the listener when no message is
     * passed.
     */
    Message                        positiveMessage;
    private boolean positiveEnabled;
    
    Button                         negativeButton;
    private CharSequence           negativeText;
    Message                        negativeMessage;
    private boolean                negativeEnabled;
    
    Button                         neutralButton;
    private CharSequence           neutralText;
    Message                        neutralMessage;
    private boolean                neutralEnabled;
    
    private ScrollView             scrollView;
    
    private ImageView iconView;
    private TextView  titleView;
    public Handler  handler;
    private TextView messageView;
    public boolean  dismissOnClick;
    /**
     * Position that setupList checks and scrolls to; -1 means none.
     */
    int                            checkedItem   = -1;
    private boolean                showTitleDivider;
    public boolean                 centerMessage = true;
    public boolean                 highlightTitle;
    
    /**
     * Color resource id, read with getColor in setupTitle; 0 leaves the layout's title color.
     */
    int                            titleColor;
    ListAdapter                    adapter;
    ListView                       listView;
    
    /**
     * Layout passed to setContentView. It starts as the RED theme's layout and can be replaced
     * through setLayoutId before installContent.
     */
    private int                    layoutId;
    /**
     * Package-private so AlertParams and ItemImageAdapter can read these layout ids when they
     * build the list and its rows.
     */
    int                            listLayout;
    int                            multiChoiceLayout;
    int                            singleChoiceLayout;
    int                            listItemLayout;
    int                            itemImgLayout;
    
    /**
     * One listener serves all three buttons and matches the clicked view by identity.
     * Message.obtain(m) sends a copy, so the stored message can be used again on the next click; a
     * Message that has been sent cannot be reused.
     */
    private final View.OnClickListener buttonHandler = new View.OnClickListener()
                                                 {
                                                     @Override
                                                     public void onClick(View v)
                                                     {
                                                         Message m = null;
                                                         if (v == positiveButton
                                                                     && positiveMessage != null)
                                                         {
                                                             m = Message.obtain(positiveMessage);
                                                         }
                                                         else if (v == negativeButton
                                                                          && negativeMessage != null)
                                                         {
                                                             m = Message.obtain(negativeMessage);
                                                         }
                                                         else if (v == neutralButton
                                                                          && neutralMessage != null)
                                                         {
                                                             m = Message.obtain(neutralMessage);
                                                         }
                                                         if (m != null)
                                                         {
                                                             m.sendToTarget();
                                                         }
                                                         // Post a message so we dismiss after the
                                                         // above handlers are executed
                                                         if (dismissOnClick || v != positiveButton)
                                                         {
                                                             handler.obtainMessage(1,
                                                                                   dialog)
                                                                     .sendToTarget();
                                                         }
                                                     }
                                                 };
                                                 
    /**
     * The dialog and window belong to the CustomAlertDialog that owns this controller. The handler
     * is created here so that setButton can build button messages before installContent.
     */
    public AlertController(Context context, DialogInterface di, Window window)
    {
        this.context = context;
        dialog = di;
        this.window = window;
        handler = new ButtonHandler(di);
        
        layoutId = DialogTheme.RED.layoutId;
        listLayout = Layouts.dialog_listview;
        multiChoiceLayout = Layouts.dialog_item_multichoice;
        singleChoiceLayout = Layouts.dialog_item_singlechoice;
        listItemLayout = Layouts.dialog_item;
        itemImgLayout = Layouts.dialog_item_img;
    }
    
    /**
     * Returns false when the title is null or empty, and hides the title template, icon and top
     * panel. Otherwise it fills in the title and picks the icon; titleView is only looked up in
     * that case.
     */
    private boolean setupTitle(LinearLayout topPanel)
    {
        boolean hasTitle = true;
        
        if (TextUtils.isEmpty(title))
        {
            // Hide the title template
            window.findViewById(Ids.title_template)
                    .setVisibility(View.GONE);
            iconView = (ImageView)window.findViewById(Ids.icon);
            iconView.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
            
            hasTitle = false;
        }
        else
        {
            iconView = (ImageView)window.findViewById(Ids.icon);
            titleView = (TextView)window.findViewById(Ids.alertTitle);
            titleView.setText(title);
            
            if (titleColor != 0)
            {
                titleView.setTextColor(context.getResources().getColor(titleColor));
            }
            
            // This runs after titleColor, so the highlight color wins when both are set. It also
            // paints the title divider.
            if (highlightTitle)
            {
                titleView.setTextColor(Color.parseColor("#fe4242"));
                window.findViewById(Ids.titleDivider).setBackgroundColor(Color.parseColor("#fe4242"));
            }
            
            // Icon precedence is a positive iconId, then the drawable, then hiding when iconId is
            // 0. With AlertParams defaults, apply passes iconId 0, so the icon is hidden unless a
            // drawable was given. A negative iconId with no drawable leaves the layout's own icon.
            if (iconId > 0)
            {
                iconView.setImageResource(iconId);
            }
            else if (icon != null)
            {
                iconView.setImageDrawable(icon);
            }
            else if (iconId == 0)
            {
                iconView.setVisibility(View.GONE);
            }
        }
        
        return hasTitle;
    }
    
    void setLayoutId(int layoutId)
    {
        // Only changes the layout if called before installContent.
        this.layoutId = layoutId;
    }
    
    /**
     * Shows the message when there is one. Otherwise the message scroll view is removed and the
     * list, if any, takes its place, so a list only appears when there is no message.
     */
    private void setupContent(LinearLayout contentPanel)
    {
        scrollView = (ScrollView)window.findViewById(Ids.scrollView);
        scrollView.setFocusable(false);
        
        // Special case for users that only want to display a String
        messageView = (TextView)window.findViewById(Ids.message);
        if (message != null)
        {
            if (centerMessage)
            {
                messageView.setGravity(Gravity.CENTER);
            }
            else
            {
                // Gravity 0 clears the centering, so the text falls back to TextView's default
                // alignment.
                messageView.setGravity(0);
            }
            messageView.setText(message);
        }
        else
        {
            messageView.setVisibility(View.GONE);
            contentPanel.removeView(window.findViewById(Ids.scrollView));
            
            if (listView != null)
            {
                // A list with no adapter counts as zero items.
                int listItems = adapter == null ? 0 : adapter.getCount();
                int maxListItems = getMaxListItems();
                int listHeight;
                // Past getMaxListItems rows, the height is fixed at that many ds96 rows. For
                // example, 10 items give 6 × ds96 pixels and a list that scrolls, while 4 items
                // let the list fill the parent.
                if (listItems > maxListItems)
                {
                    listHeight = context.getResources()
                            .getDimensionPixelSize(Dimens.ds96)
                            * maxListItems;
                }
                else
                {
                    listHeight = ViewGroup.LayoutParams.FILL_PARENT;
                }
                contentPanel.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, listHeight));
            }
            else
            {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Content runs before the title, so messageView exists before anything else reads the message
     * state. setupList runs last, after the list view is in the content panel.
     */
    private void setupPanels()
    {
        LinearLayout contentPanel = (LinearLayout)window.findViewById(Ids.contentPanel);
        setupContent(contentPanel);
        boolean hasButtons = setupButtons();
        
        View buttonPanel = window.findViewById(Ids.buttonPanel);
        if (!hasButtons)
        {
            buttonPanel.setVisibility(View.GONE);
        }
        
        LinearLayout topPanel = (LinearLayout)window.findViewById(Ids.topPanel);
        boolean hasTitle = setupTitle(topPanel);
        
        View titleDividerNoCustom = window.findViewById(Ids.titleDivider);
        // Both operands are plain booleans, so & gives the same result as &&. With a title and the
        // flag set but no message, custom view or list, the divider keeps whatever visibility the
        // layout gives it.
        if (hasTitle & showTitleDivider)
        {
            // Only display the divider if we have a title
            if (message != null || customView != null || listView != null)
            {
                titleDividerNoCustom.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            titleDividerNoCustom.setVisibility(View.GONE);
        }
        
        FrameLayout customPanel = null;
        if (customView != null)
        {
            customPanel = (FrameLayout)window.findViewById(Ids.customPanel);
            FrameLayout custom = (FrameLayout)window.findViewById(Ids.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                                  ViewGroup.LayoutParams.FILL_PARENT));
            
            // 当listView不为null时，将weight设置为0，使customView不占满整屏幕
            if (listView != null)
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)customPanel.getLayoutParams();
                params.weight = 0;
            }
        }
        else
        {
            window.findViewById(Ids.customPanel).setVisibility(View.GONE);
        }
        
        setupList();
    }
    
    /**
     * Sets the adapter on the list and restores the checked item.
     */
    private void setupList()
    {
        // If either the list or the adapter is missing, nothing is attached.
        if (listView != null && adapter != null)
        {
            listView.setAdapter(adapter);
            // The default of -1 leaves nothing checked. Otherwise the row is checked and scrolled
            // into view.
            if (checkedItem > -1)
            {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
    }
    
    /**
     * Read only in setupPanels, so this must be set before installContent.
     */
    final void setShowTitleDivider(boolean showTitleDivider)
    {
        this.showTitleDivider = showTitleDivider;
    }
    
    /**
     * Sets up the three buttons and returns whether any of them is shown.
     */
    private boolean setupButtons()
    {
        boolean hasButtons = false;
        // Bit flags 1, 2 and 4 record positive, negative and neutral. Any set bit keeps the button
        // panel visible.
        int whichButtons = 0;
        
        positiveButton = (Button)window.findViewById(Ids.button1);
        // The listener is attached even to hidden buttons. Null or empty text hides a button, and
        // the enabled flag is applied only to buttons that are shown.
        positiveButton.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(positiveText))
        {
            positiveButton.setVisibility(View.GONE);
        }
        else
        {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setEnabled(positiveEnabled);
            whichButtons = whichButtons | 1;
        }
        
        negativeButton = (Button)window.findViewById(Ids.button2);
        negativeButton.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(negativeText))
        {
            negativeButton.setVisibility(View.GONE);
        }
        else
        {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setEnabled(negativeEnabled);
            whichButtons = whichButtons | 2;
        }
        
        neutralButton = (Button)window.findViewById(Ids.button3);
        neutralButton.setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(neutralText))
        {
            neutralButton.setVisibility(View.GONE);
        }
        else
        {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setEnabled(neutralEnabled);
            whichButtons = whichButtons | 4;
        }
        
        if (whichButtons != 0)
        {
            hasButtons = true;
        }
        
        return hasButtons;
    }
    
    /**
     * Called from the dialog's onCreate after all the setters that feed setup. requestFeature must
     * come before setContentView, which Android enforces, and setupPanels needs the inflated
     * layout to find its views. Changes to the custom view, buttons or list made later are not
     * picked up.
     */
    public void installContent()
    {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(layoutId);
        setupPanels();
    }
    
    /**
     * Before installContent, only the id is stored. Afterwards a positive id is shown at once and
     * 0 hides the view; a negative id changes nothing on screen.
     */
    public void setIcon(int resId)
    {
        iconId = resId;
        if (iconView != null)
        {
            if (iconId > 0)
            {
                iconView.setImageResource(iconId);
            }
            else if (iconId == 0)
            {
                iconView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * With no Message but a listener, the message is built on the handler with what set to
     * whichButton and obj set to the listener. With neither, msg stays null and clicks send
     * nothing. Any other whichButton throws IllegalArgumentException. setupButtons reads these
     * fields only once, so calls after installContent have no visible effect.
     */
    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg, boolean enabled)
    {
        if (msg == null && listener != null)
        {
            msg = handler.obtainMessage(whichButton, listener);
        }
        
        switch (whichButton)
        {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                positiveEnabled = enabled;
                break;
            
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                negativeEnabled = enabled;
                break;
            
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                neutralEnabled = enabled;
                break;
            
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }
    
    /**
     * A null drawable is stored but leaves an installed icon view unchanged.
     */
    public void setIcon(Drawable icon)
    {
        this.icon = icon;
        if (iconView != null && this.icon != null)
        {
            iconView.setImageDrawable(icon);
        }
    }
    
    public void setCustomView(View view)
    {
        customView = view;
    }
    
    /**
     * If the title was empty when setupTitle ran, titleView is null, and later calls here only
     * store the text.
     */
    public void setTitle(CharSequence title)
    {
        this.title = title;
        if (titleView != null)
        {
            titleView.setText(title);
        }
    }
    
    /**
     * Read on every click, so unlike most options it can change after the dialog is shown.
     */
    public void setDismissOnClick(boolean dismissOnClick)
    {
        this.dismissOnClick = dismissOnClick;
    }
    
    /**
     * Cap on visible list rows, used by setupContent to size the list.
     */
    public int getMaxListItems()
    {
        return 6;
    }
    
    public void setMessage(CharSequence message)
    {
        this.message = message;
        // If setup saw no message, the message view was hidden and its scroll view removed, so
        // text set here afterwards is not shown.
        if (messageView != null)
        {
            messageView.setText(message);
        }
    }
    
    /**
     * 建议设置为中间居中，而不是左对齐 .
     * 
     * @param centerMessage
     */
    public void setCenterMessage(boolean centerMessage)
    {
        // Read only by setupContent, so changes after installContent have no effect.
        this.centerMessage = centerMessage;
    }
    
    public void setHighlightTitle(boolean highlightTitle)
    {
        // Read only in setupTitle, so this must be set before installContent.
        this.highlightTitle = highlightTitle;
    }
}
