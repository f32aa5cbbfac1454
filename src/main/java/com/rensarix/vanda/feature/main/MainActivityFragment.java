/*
 * A fragment that shows one download list, either finished or in progress, chosen by a boolean
 * passed to newInstance and read back in onCreate. onViewCreated builds the DownloadPage content
 * (a vertical loading layout holding an empty view and a RecyclerView with its adapter) and then
 * loads the list. While the view exists the fragment receives EventBus events on the main thread;
 * each handler checks the event type and page kind, then runs the work, mostly as tasks posted to
 * a background thread. The editMode flag follows the page through onEditModeChanged and decides
 * how delete and back presses are handled.
 */
package com.rensarix.vanda.feature.main;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.quark.DownloadItem;
import com.uc.quark.DownloadManager;
import com.ucweb.common.util.thread.ThreadUtils;
import com.rensarix.vanda.R;
import com.rensarix.vanda.event.ActionEvent;
import com.rensarix.vanda.event.ActionType;
import com.rensarix.vanda.event.TaskConfirmEvent;
import com.rensarix.vanda.normaldownload.DownloadPage;
import com.rensarix.vanda.normaldownload.DownloadStatus;
import com.rensarix.vanda.normaldownload.OnEditModeListener;
import com.rensarix.vanda.normaldownload.PauseAllTask;
import com.rensarix.vanda.normaldownload.list.DownloadAdapter;
import com.rensarix.vanda.normaldownload.list.LoadingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityFragment extends Fragment implements OnEditModeListener {

    /**
     * Set only in onCreate when arguments exist: COMPLETE for a finished page, DOING otherwise; it
     * stays null without arguments and is passed to the page and its adapter.
     */
    DownloadStatus downloadType;

    /**
     * Chooses the page kind and which events it reacts to; refreshData can also overwrite it.
     */
    boolean isComplete;

    /**
     * Mirrors the page's edit state through onEditModeChanged; delete events are ignored and back
     * presses pass through while it is false.
     */
    boolean editMode = false;

    /**
     * Null until onViewCreated assigns it, which is why the event handlers check it before use.
     */
    DownloadPage downloadPage;

    /**
     * The flag is stored in the arguments Bundle under "isCompleteData" rather than a field, so
     * onCreate can read it back when the framework recreates the fragment.
     */
    public static MainActivityFragment newInstance(boolean isComplete) {
        MainActivityFragment fragment = new MainActivityFragment();
        // supply arguments
        Bundle args = new Bundle();
        args.putBoolean("isCompleteData", isComplete);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isComplete keeps false and downloadType stays null.
        if (getArguments() != null) {
            isComplete = getArguments().getBoolean("isCompleteData");
            downloadType = isComplete ? DownloadStatus.COMPLETE : DownloadStatus.DOING;
        }
    }

    /**
     * 初始化与填充布局
     *
     * @param inflater           布局器
     * @param container          当前组件容器
     * @param savedInstanceState 代表上次被杀后的状态
     * @return view
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Registration happens on view creation and is undone in onDestroyView(), so events only
        // reach a fragment whose view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * 初始化数据
     *
     * @param view 所在布局
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        downloadPage = (DownloadPage) view.findViewById(R.id.main_content);
        DownloadPage page = downloadPage;
        page.context = getContext();
        page.status = downloadType;
        // Both children below are added with -1 (MATCH_PARENT) in each dimension; the layout takes
        // focus itself but does not take clicks.
        page.loadingLayout = new LinearLayout(page.getContext());
        page.loadingLayout.setFocusable(true);
        page.loadingLayout.setFocusableInTouchMode(true);
        page.loadingLayout.setClickable(false);
        page.loadingLayout.setOrientation(LinearLayout.VERTICAL);
        page.loadingLayout.requestFocus();
        page.addView(page.loadingLayout);
        // Hidden at first.
        page.emptyView = new LoadingView(page.context);
        page.emptyView.setVisibility(View.GONE);
        page.recyclerView = new RecyclerView(page.context);
        page.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        page.recyclerView.setLayoutManager(new LinearLayoutManager(page.context));
        // The adapter is built with the page status and reports back to the page through its
        // callback field.
        page.adapter = new DownloadAdapter(page.getContext(), page.status);
        page.adapter.callback = page;
        page.recyclerView.setAdapter(page.adapter);
        page.loadingLayout.addView(page.emptyView, new LinearLayout.LayoutParams(-1, -1));
        page.loadingLayout.addView(page.recyclerView, new LinearLayout.LayoutParams(-1, -1));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) page.recyclerView.getLayoutParams();
        page.recyclerView.setLayoutParams(layoutParams);
        // The listener is set before loading so that edit mode changes on the page reach
        // onEditModeChanged.
        downloadPage.setOnEditModel(this);
        downloadPage.loadDownloads(isComplete);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        DownloadPage page = downloadPage;
        // The adapter is added to removedListeners only if it is currently in listeners, and both
        // lists are accessed under manager.lock.
        if (page.adapter != null) {
            DownloadAdapter adapter = page.adapter;
            DownloadManager manager = DownloadManager.getInstance();
            // 将适配器加入下载管理器的待移除列表
            synchronized (manager.lock) {
                if (manager.listeners.contains(adapter)) {
                    manager.removedListeners.add(adapter);
                }
            }
        }
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新页面
     *
     * @param isComplete true 代表已完成页面，false 代表正在下载页面
     */
    void refreshData(final boolean isComplete) {
        // The flag is stored even when there is no view yet, so a later load uses it.
        this.isComplete = isComplete;
        if (null != downloadPage) {
            downloadPage.loadDownloads(isComplete);
        }
    }

    /**
     * 页面接受事件并刷新
     *
     * @param event 代表列表刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateData(TaskConfirmEvent event) {
        // Reloads the same page kind the fragment already shows.
        refreshData(isComplete);
    }

    /**
     * 接受开始所有任务事件
     *
     * @param event 代表点击开始所有任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStartAll(ActionEvent event) {
        if (event.type == ActionType.ON_START_ALL) {
            if (null != downloadPage) {
                // resumeDownloads is static and not tied to this page; the null check only limits
                // the call to a fragment with a view.
                DownloadPage.resumeDownloads();
            }
        }
    }

    /**
     * 接受暂停所有任务事件
     *
     * @param event 代表点击暂停所有任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPauseAll(ActionEvent event) {
        if (event.type == ActionType.ON_PAUSE_ALL) {
            if (null != downloadPage) {
                DownloadPage page = downloadPage;
                // Pausing runs off the main thread through PauseAllTask, which gets this page.
                ThreadUtils.post(ThreadUtils.BACKGROUND, new PauseAllTask(page));
            }
        }
    }

    /**
     * 接受清除所有任务事件
     *
     * @param event 代表点击清除所有任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCleanAll(ActionEvent event) {
        // Only the in-progress page reacts, so here the second argument is always true.
        if (event.type == ActionType.ON_CLEAN_ALL && !isComplete) {
            if (null != downloadPage) {
                cleanItems(downloadPage.getList(), !isComplete);
            }
        }
    }

    /**
     * 接受清空失败任务事件
     *
     * @param event 代表点击清空失败任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCleanFail(ActionEvent event) {
        if (event.type == ActionType.ON_CLEAN_FAIL) {
            // Every page clears failed items; -1 and -3 are status codes passed through to
            // CleanByStatusTask.
            cleanByStatus(-1);
        }
    }

    /**
     * 接受清空已完成任务事件
     *
     * @param event 代表点击清空已完成任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCleanComplete(ActionEvent event) {
        // Only the finished page clears items with status code -3.
        if (event.type == ActionType.ON_CLEAN_COMPLETE && isComplete) {
            cleanByStatus(-3);
        }
    }

    /**
     * 接收删除任务事件
     *
     * @param event 删除任务事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelete(ActionEvent event) {
        if (event.type == ActionType.ON_DELETE) {
            // Delete events outside edit mode, or before the view exists, do nothing.
            if (editMode && null != downloadPage) {
                // In-progress items are deleted right away, then edit mode ends after 80 ms so
                // the batch task has time to run first.
                if (!isComplete) {
                    cleanItems(downloadPage.getSelectData(), true);
                    ThreadUtils.postDelayed(ThreadUtils.MAIN, new CancelEditModeTask(this), 80L);
                } else {
                    // On the finished page a confirmation dialog is shown; "确定" hands the
                    // local-file switch to SwitchClickListener, and "取消" has no listener, so it
                    // only closes the dialog.
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View view = inflater.inflate(R.layout.dialog_delete, null);
                    SwitchCompat localFileSwitch = (SwitchCompat) view.findViewById(R.id.localFile);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setView(view).a().setNegativeButton("取消", null).setPositiveButton("确定", new SwitchClickListener(this, localFileSwitch));
                    builder.show();
                }
            }
        }
    }

    /**
     * 改变清除任务状态
     *
     * @param state 任务状态
     */
    private void cleanByStatus(int state) {
        // Passes the whole page list and the status code to a background task; nothing happens if
        // the page or its list is null.
        if (null != downloadPage) {
            List<DownloadItem> downloadItems = downloadPage.getList();
            if (null != downloadItems) {
                ThreadUtils.post(ThreadUtils.BACKGROUND, new CleanByStatusTask(this, downloadItems, state));
            }
        }
    }

    /**
     * 批量清除任务
     *
     * @param items    任务列表
     * @param isDelete 删除标记
     */
    void cleanItems(final List<DownloadItem> items, final boolean isDelete) {
        // A null list is skipped; otherwise the work runs as a CleanItemsTask on the background
        // thread.
        if (null != items) {
            ThreadUtils.post(ThreadUtils.BACKGROUND, new CleanItemsTask(this, items, isDelete));
        }
    }

    /**
     * 取消编辑模式
     */
    public final void cancelEditMode() {
        // Only calls exitEditMode when the fragment believes edit mode is on.
        if (null != downloadPage) {
            if (editMode) {
                downloadPage.exitEditMode();
            }
        }
    }

    @Override
    public final void onEditModeChanged(boolean enter) {
        editMode = enter;
        // Broadcasts the page kind and the new state, for example {true, true} when the finished
        // page enters edit mode.
        ActionEvent event = new ActionEvent(ActionType.ON_ENTER_EDIT_MODEL);
        event.data = new boolean[]{isComplete, editMode};
        EventBus.getDefault().post(event);
    }

    /**
     * 处理当前页面返回操作
     *
     * @return true 代表将返回操作交给函数处理
     */
    public final boolean handleBackPressed() {
        // In edit mode the back press is consumed and edit mode is left; returning false lets the
        // caller handle it.
        if (editMode) {
            if (null != downloadPage) {
                downloadPage.exitEditMode();
            }
            return true;
        } else {
            return false;
        }
    }
}
