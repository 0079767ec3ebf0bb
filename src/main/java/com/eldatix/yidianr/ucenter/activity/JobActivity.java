/*
 * Lets the user pick one job from two grids of choices and saves the pick to the user profile.
 * onCreate registers a JobHandler and requests the job list, and onJobLoad hands the result to
 * fillJobs. fillJobs builds rows of three TextViews and marks the cell whose id equals jobId.
 * Clicking a cell clears every cell through the shared jobViews list and stores that cell's id in
 * jobId. The save button sends jobId through updateUserInfo, and onUserInfoUpdate returns the
 * updated UserInfo as the activity result before finishing.
 */
package com.eldatix.yidianr.ucenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatix.common.event.EventHandler;
import com.eldatix.common.util.ObjectUtils;
import com.eldatix.common.util.ViewInflater;
import com.eldatix.injector.annotation.Bind;
import com.eldatix.injector.annotation.ViewParameter;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.JobActivityConfig;
import com.eldatix.yidianr.common.base.TitleActivity;
import com.eldatix.yidianr.common.model.Job;
import com.eldatix.yidianr.common.model.UserInfo;
import com.eldatix.yidianr.ucenter.data.UcenterManager;
import com.eldatix.yidianr.ucenter.event.EventJobLoad;
import com.eldatix.yidianr.ucenter.event.EventUserInfoUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * 职务界面
 */
@Bind(JobActivityConfig.class)
public class JobActivity extends TitleActivity
{

    private Context context;
    private LinearLayout commonLayout;
    private LinearLayout professionalLayout;
    private UcenterManager manager;
    private JobHandler handler;
    /**
     * The starting selection is filled from the "job" parameter by the generated injector; clicks
     * overwrite it and save sends it. With no parameter it keeps Java's default of 0, so a cell is
     * preselected only if some item has id 0.
     */
    @ViewParameter(name = "job")
    int jobId;
    /**
     * Every cell that holds an item, from both grids. clearSelection walks this list so that only
     * one cell is selected at a time.
     */
    private List<TextView> jobViews=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        setMiddleTitleRes(R.string.job);
        // The title bar shows text buttons in place of the left image: cancel on the left and save
        // on the right.
        setLeftImageVisible(false);
        setLeftTextRes(R.string.common_cancel);
        setRightTextRes(R.string.common_save);
        context=this;
        manager=UcenterManager.getInstance();
        handler=new JobHandler(this,this);
        // The handler is registered before loadJobs so it is in place for the load result.
        // initViews also runs before loadJobs because fillJobs adds rows to both layouts.
        handler.register();
        initViews();
        loadJobs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.unregister();
    }


    /**
     * 清楚所有选择状态
     */
    final void clearSelection()
    {
        for(int i=0;i<jobViews.size();i++)
        {
            jobViews.get(i).setSelected(false);
        }
    }

    /**
     * Routes the manager's job-list and profile-update events to this activity. Both treat an
     * empty error string as success and otherwise show the error text.
     */
    class JobHandler extends EventHandler implements EventJobLoad,EventUserInfoUpdate
    {
        final JobActivity activity;
        public JobHandler(JobActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onJobLoad(String error, Job job)
        {
            if(ObjectUtils.isEqual(error,"")&&job!=null)
            {
                activity.fillJobs(job);
            }else
            {
                activity.lifecycleHelper.showText(error);
            }
        }

        @Override
        public void onUserInfoUpdate(String error, UserInfo userInfo)
        {
            if(ObjectUtils.isEqual(error,"")&&userInfo!=null)
            {
                activity.returnUserInfo(userInfo);
            }else
            {
                activity.lifecycleHelper.showText(error);
            }
        }
    }

    /**
     * Lays out job.common in commonLayout and job.professional in professionalLayout, three items
     * to each inflated item_job row. For example, five items give two rows: indexes 0 to 2, then 3
     * and 4 with the right cell disabled. A null or empty list adds no rows.
     */
    private void fillJobs(Job job)
    {
        if(job.common!=null&&job.common.size()>0)
        {
            for(int i=0;i<job.common.size();i+=3)
            {
                View view= ViewInflater.getInstance().inflate(context, R.layout.item_job, null);
                final TextView leftTv =(TextView)view.findViewById(R.id.left_tv);
                final TextView middleTv =(TextView)view.findViewById(R.id.middle_tv);
                final TextView rightTv =(TextView)view.findViewById(R.id.right_tv);
                final Job.JobItem leftItem=job.common.get(i);
                leftTv.setText(leftItem.name);
                // Each listener captures its own item and cell, so a click clears all cells and
                // then selects just this one.
                leftTv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        clearSelection();
                        jobId=leftItem.id;
                        leftTv.setSelected(true);
                    }
                });
                // Preselects the cell whose item matches the incoming jobId.
                if(leftItem.id==jobId)
                    leftTv.setSelected(true);
                else
                    leftTv.setSelected(false);
                jobViews.add(leftTv);
                // The last row may hold only one or two items. An unused middle or right cell gets
                // no text or listener, is disabled and is left out of jobViews.
                if(i+1<job.common.size())
                {
                    final Job.JobItem middleItem=job.common.get(i+1);
                    middleTv.setText(middleItem.name);
                    middleTv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            clearSelection();
                            jobId=middleItem.id;
                            middleTv.setSelected(true);
                        }
                    });

                    if(middleItem.id==jobId)
                        middleTv.setSelected(true);
                    else
                        middleTv.setSelected(false);
                    jobViews.add(middleTv);
                }
                else
                {
                    middleTv.setEnabled(false);
                }
                if(i+2<job.common.size())
                {
                    final Job.JobItem rightItem=job.common.get(i+2);
                    rightTv.setText(rightItem.name);
                    rightTv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            clearSelection();
                            jobId=rightItem.id;
                            rightTv.setSelected(true);
                        }
                    });
                    if(rightItem.id==jobId)
                        rightTv.setSelected(true);
                    else
                        rightTv.setSelected(false);
                    jobViews.add(rightTv);
                }
                else
                {
                    rightTv.setEnabled(false);
                }
                // Rows are appended, so they keep the list's order.
                commonLayout.addView(view);
            }
        }
        if(job.professional!=null&&job.professional.size()>0)
        {
            // Same layout as the common grid, applied to the professional list. Both grids share
            // jobViews and jobId, so choosing in one grid clears the selection in the other.
            for(int i=0;i<job.professional.size();i+=3)
            {
                View view= ViewInflater.getInstance().inflate(context, R.layout.item_job, null);
                final TextView leftTv =(TextView)view.findViewById(R.id.left_tv);
                final TextView middleTv =(TextView)view.findViewById(R.id.middle_tv);
                final TextView rightTv =(TextView)view.findViewById(R.id.right_tv);
                final Job.JobItem leftItem=job.professional.get(i);
                leftTv.setText(leftItem.name);
                leftTv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        clearSelection();
                        jobId=leftItem.id;
                        leftTv.setSelected(true);
                    }
                });
                if(leftItem.id==jobId)
                    leftTv.setSelected(true);
                else
                    leftTv.setSelected(false);
                jobViews.add(leftTv);
                if(i+1<job.professional.size())
                {
                    final Job.JobItem middleItem=job.professional.get(i+1);
                    middleTv.setText(middleItem.name);
                    middleTv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            clearSelection();
                            jobId=middleItem.id;
                            middleTv.setSelected(true);
                        }
                    });
                    if(middleItem.id==jobId)
                        middleTv.setSelected(true);
                    else
                        middleTv.setSelected(false);
                    jobViews.add(middleTv);
                }
                else
                {
                    middleTv.setEnabled(false);
                }
                if(i+2<job.professional.size())
                {
                    final Job.JobItem rightItem=job.professional.get(i+2);
                    rightTv.setText(rightItem.name);
                    rightTv.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            clearSelection();
                            jobId=rightItem.id;
                            rightTv.setSelected(true);
                        }
                    });
                    if(rightItem.id==jobId)
                        rightTv.setSelected(true);
                    else
                        rightTv.setSelected(false);
                    jobViews.add(rightTv);
                }
                else
                {
                    rightTv.setEnabled(false);
                }
                professionalLayout.addView(view);
            }
        }
    }
    /**
     * Reuses the Intent that started this activity as the result and adds the updated UserInfo
     * under "user_info" as a Serializable. The caller receives it with RESULT_OK.
     */
    private void returnUserInfo(UserInfo info)
    {
        Intent intent =getIntent();//获取传递过来的Intent对象
        Bundle bundle = new Bundle();//创建一个Bundle对象
        bundle.putSerializable("user_info", info);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }
    @Override
    public void onLeftButtonClicked(View v)
    {
        // Cancel closes the screen without saving and without setting a result, so the caller sees
        // the default canceled result.
        finish();
    }

    @Override
    public void onRightButtonClicked(View v)
    {
        // Only the job argument is supplied, as jobId in text. The screen stays open until
        // onUserInfoUpdate reports success; a failure only shows the error.
        manager.updateUserInfo(null,null,null,String.valueOf(jobId));
    }

    private void initViews()
    {
        commonLayout =(LinearLayout)findViewById(R.id.job_common_ll);
        professionalLayout =(LinearLayout)findViewById(R.id.job_professional_ll);
    }

    private void loadJobs()
    {
        manager.loadJob();
    }
}
