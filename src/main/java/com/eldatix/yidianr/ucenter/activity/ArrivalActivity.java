/*
 * Lists goods pairs loaded through UcenterManager.loadArrival in a pull list and reacts to two
 * manager events. onCreate registers an event handler, builds the adapter and then asks the
 * manager to load. The result comes back through onArrivalLoad, which either adds goods pairs or
 * reports the error. A delete confirmed in the adapter leads to onRemindDel, which goes through
 * the adapter's loadMore. The handler stays registered from onCreate until onDestroy.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Context;
import android.os.Bundle;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.ArrivalActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.contents.model.GoodsPair;
import com.eldatix.yidianr.common.model.Arrival;
import com.eldatix.yidianr.common.widget.PullListView;
import com.eldatix.yidianr.ucenter.arrival.ArrivalGoodsAdapter;
import com.eldatix.yidianr.ucenter.data.UcenterManager;
import com.eldatix.yidianr.ucenter.event.EventArrivalLoad;
import com.eldatix.yidianr.ucenter.event.EventRemindDel;

import java.util.List;

/**
 * 可达通知界面
 */
@Bind(ArrivalActivityConfig.class)
public class ArrivalActivity extends TitleActivity
{
    private Context context;
    private PullListView listView;
    ArrivalGoodsAdapter adapter;
    private UcenterManager manager;
    private ArrivalHandler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrival);
        setMiddleTitleRes(R.string.common_remind);
        context=this;
        manager=UcenterManager.getInstance();
        handler=new ArrivalHandler(this,this);
        handler.register();
        // The views and the adapter must exist before loadData runs, because a load result is
        // written straight into adapter.
        initViews();
        loadData();
    }

    private void initViews()
    {
        listView = (PullListView)findViewById(R.id.goods_list_plv);
        adapter=new ArrivalGoodsAdapter(context);
        listView.setAdapter(adapter);
    }

    private void loadData()
    {
        manager.loadArrival();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later events from reaching a handler that still holds this
        // finished activity.
        handler.unregister();
    }

    /**
     * Receives the manager's load and delete events for this screen and holds the activity so it
     * can reach its adapter and lifecycleHelper.
     */
    class ArrivalHandler extends EventHandler implements EventArrivalLoad, EventRemindDel
    {
        final ArrivalActivity activity;
        public ArrivalHandler(ArrivalActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onRemindDel(String error)
        {
            // The list is cleared and fetched again rather than removing one cell.
            if(ObjectUtils.isEqual(error,""))
                activity.adapter.loadMore(false,false);
            else
                activity.lifecycleHelper.showText(error);
        }

        @Override
        public void onArrivalLoad(String error, Arrival arrival, List<GoodsPair> goodsList)
        {
            // Success needs an empty error, a non-null arrival and a non-null arrival.list, yet
            // the rows added come from goodsList and not from arrival.list.
            if(ObjectUtils.isEqual(error,"")&&arrival!=null&&arrival.list!=null)
            {
                activity.adapter.addItems(goodsList);
            }else
            {
                // When rows are already shown, a failed load keeps them, shows the network error
                // text and puts the adapter in state 3; with no rows, the error text is passed to
                // setKeyword instead.
                if(!activity.adapter.isEmpty())
                {
                    activity.lifecycleHelper.showResource(R.string.common_net_error);
                    activity.adapter.setState(3);
                }else
                {
                    activity.adapter.setKeyword(error);
                }
            }
        }
    }
}
