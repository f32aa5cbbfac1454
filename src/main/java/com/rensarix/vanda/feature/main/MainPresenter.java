/*
 * Drives the main screen through EventBus: registered when constructed, it builds the layout, the
 * sliding drawer menu and the two-tab pager on an ONCREATE LifecycleEvent, checks permissions and
 * the notification preference on ONRESUME, and unregisters on ONDESTORY. The drawer list holds
 * twelve items whose taps come back to onItemClick by position. The number rows, the resume switch
 * and the value dialogs are served by small listener classes in this package; these write to
 * ProgressCounter, TaskManager2 or Preferences and then refresh itemAdapter. A TaskUrlEvent opens
 * a configured in-app web view whose downloads go to BrowserDownloadCallback. Most handlers use
 * activity, so they assume ONCREATE arrived first.
 */
package com.rensarix.vanda.feature.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.design.internal.SnackbarContentLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SnackbarActionListener;
import android.support.design.widget.SnackbarManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.uc.quark.DownloadNotifier;
import com.uc.quark.DownloadNotifierHolder;
import com.uc.quark.TaskManager2;
import com.uc.quark.filedownloader.contentprovider.ProgressCounter;
import com.ucweb.common.util.AppContext;
import com.ucweb.common.util.text.StringUtils;
import com.ucweb.common.util.thread.ThreadUtils;
import com.rensarix.vanda.IconType;
import com.rensarix.vanda.Preferences;
import com.rensarix.vanda.R;
import com.rensarix.vanda.Setting;
import com.rensarix.vanda.Support;
import com.rensarix.vanda.drawer.Item;
import com.rensarix.vanda.drawer.ItemAdapter;
import com.rensarix.vanda.drawer.ItemBuilder;
import com.rensarix.vanda.drawer.ItemClickListener;
import com.rensarix.vanda.drawer.NumberItem;
import com.rensarix.vanda.drawer.SwitchItem;
import com.rensarix.vanda.drawer.ValueItem;
import com.rensarix.vanda.event.ActionEvent;
import com.rensarix.vanda.event.ActionType;
import com.rensarix.vanda.event.LifecycleEvent;
import com.rensarix.vanda.event.LifecycleState;
import com.rensarix.vanda.event.SettingChangeEvent;
import com.rensarix.vanda.event.TaskUrlEvent;
import com.rensarix.vanda.feature.dialog.TaskDialogHelper;
import com.rensarix.vanda.service.ClipboardMonitorService;
import com.rensarix.vanda.util.BrowserUtils;
import com.braratra.webview.FinestWebViewBuilder;
import com.codekidlabs.storagechooser.StorageChooser;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout;
import com.yarolegovich.slidingrootnav.util.ActionBarToggleAdapter;
import com.yarolegovich.slidingrootnav.util.DrawerListenerAdapter;
import com.yarolegovich.slidingrootnav.util.HiddenMenuClickConsumer;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainPresenter implements ItemClickListener {

    /**
     * Set from the ONCREATE event and null before it; getIconColor, startClipboardService, the
     * dialogs and the web view all use it.
     */
    public AppCompatActivity activity;
    /**
     * Tab 0 and tab 1 of the pager; PageChangeListener calls cancelEditMode on the tab being left.
     */
    public MainActivityFragment firstFragment;
    public MainActivityFragment secondFragment;
    /**
     * The SlidingRootNavLayout built in onEventMain; the header item toggles it and
     * CloseDrawerRunnable closes it.
     */
    public SlidingRootNav drawerController;

    /**
     * Loaded from menu_list_array_icons and menu_list_titles; only index 0 of each is read, for
     * the header item.
     */
    private Drawable[] icons;
    private String[] titles;
    /**
     * Never assigned in this class; each use here and in PageChangeListener checks it for null
     * first.
     */
    public Menu menu;

    /**
     * Package-private so the callbacks in this package can call itemAdapter.dataSource.refresh()
     * after changing a setting.
     */
    ItemAdapter itemAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CoordinatorLayout coordinatorLayout;



    /**
     * Registration happens here, so the instance must exist before the activity posts its ONCREATE
     * LifecycleEvent; the subscribers are not sticky, and an event posted earlier is not
     * delivered.
     */
    public MainPresenter() {
        EventBus.getDefault().register(this);
    }

    /**
     * Every LifecycleEvent subscriber in this class receives each LifecycleEvent and acts only on
     * its own state; this one builds the whole screen on ONCREATE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMain(final LifecycleEvent event) {
        if (event.state == LifecycleState.ONCREATE) {
            activity = (AppCompatActivity) event.activity;
            // The content view must be set first, because the findViewById calls and the drawer
            // build below look for views inside content_main.
            event.activity.setContentView(R.layout.content_main);
            coordinatorLayout = (CoordinatorLayout) event.activity.findViewById(R.id.coordinatorLayout);
            Toolbar toolbar = (Toolbar) event.activity.findViewById(R.id.toolbar);
            activity.setSupportActionBar(toolbar);

            //创建Drawer
            SlidingRootNavBuilder builder = new SlidingRootNavBuilder(event.activity);
            builder.toolbar = toolbar;
            builder.isMenuOpened = false;
            builder.savedState = event.savedState;
            builder.menuLayoutRes = R.layout.drawer_menu;
            // Its onDragEnd refreshes the storage readout each time a drag ends with the menu
            // open.
            DrawerListener drawerListener = new DrawerListener(this, event.activity);
            builder.dragStateListeners.add(drawerListener);

            //------------------build----------------------------------------------------------------
            if (builder.contentView == null) {
                // Falls back to the activity's android.R.id.content frame when no content view was
                // given.
                builder.contentView = (ViewGroup) builder.activity.findViewById(android.R.id.content);
            }
            // The build needs exactly one child under the content frame, the content_main root,
            // which is moved into the drawer layout; zero or several children throw.
            if (builder.contentView.getChildCount() != 1) {
                throw new IllegalStateException(
                        builder.activity.getString(R.string.srn_ex_bad_content_view));
            }
            final ViewGroup contentView = builder.contentView;
            final View content = contentView.getChildAt(0);
            // The child is detached first so it can be re-added under the new drawer root.
            contentView.removeAllViews();

            final SlidingRootNavLayout drawer = builder.createAndInitNewRootLayout(content);

            // menuLayoutRes is set to drawer_menu above, so the menu is inflated with the drawer
            // as parent for its layout params but not attached yet.
            if (builder.menuView == null) {
                if (builder.menuLayoutRes == 0) {
                    throw new IllegalStateException(
                            builder.activity.getString(R.string.srn_ex_no_menu_view));
                }
                builder.menuView = LayoutInflater.from(builder.activity).inflate(builder.menuLayoutRes, drawer, false);
            }
            View menuView = builder.menuView;
            // When a toolbar was found, an ActionBarDrawerToggle drives its navigation icon
            // through ActionBarToggleAdapter, and DrawerListenerAdapter passes it the drawer's
            // drag and drag-state changes.
            if (builder.toolbar != null) {
                ActionBarToggleAdapter driver = new ActionBarToggleAdapter(builder.activity);
                driver.setAdaptee(drawer);
                ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(builder.activity, driver, builder.toolbar,
                        R.string.srn_drawer_open,
                        R.string.srn_drawer_close);
                drawerToggle.syncState();
                DrawerListenerAdapter drawerDelegate = new DrawerListenerAdapter(drawerToggle, menuView);
                drawer.addDragListener(drawerDelegate);
                drawer.addDragStateListener(drawerDelegate);
            }
            HiddenMenuClickConsumer clickConsumer = new HiddenMenuClickConsumer(builder.activity);
            clickConsumer.setMenuHost(drawer);
            // Children are added in drawing order, so the content is drawn above the click
            // consumer, which is drawn above the menu; reordering these calls changes which view
            // covers which.
            drawer.addView(menuView);
            drawer.addView(clickConsumer);
            drawer.addView(content);
            contentView.addView(drawer);
            // isMenuOpened is false here, so this branch is skipped and the menu starts closed.
            if (builder.savedState == null && builder.isMenuOpened) {
                drawer.changeMenuVisibility(false, 1.0f);
            }
            drawer.setMenuLocked(builder.isMenuLocked);

            drawerController = drawer;

            // Icon entries whose resource id reads as 0 stay null in the array; the TypedArray is
            // recycled once every entry has been read.
            TypedArray ta = AppContext.getResources().obtainTypedArray(R.array.menu_list_array_icons);
            Drawable[] drawables = new Drawable[ta.length()];
            for (int i = 0; i < ta.length(); ++i) {
                int resId = ta.getResourceId(i, 0);
                if (resId != 0) {
                    drawables[i] = ContextCompat.getDrawable(activity, resId);
                }
            }
            ta.recycle();
            icons = drawables;
            titles = AppContext.getResources().getStringArray(R.array.menu_list_titles);

            // Stored values of 0 are replaced for display: max tasks 0 becomes 1, and 0 or fewer
            // connections become 3. Chunk size and timeout keep 0 here and are shown as 512kb and
            // 2000ms below.
            int maxTaskCount = ProgressCounter.getMaxTaskCount();
            if (maxTaskCount == 0) maxTaskCount = 1;
            int connectionCount = ProgressCounter.getConnectionCount();
            if(connectionCount <= 0) connectionCount = 3;

            int chunkSize = ProgressCounter.getChunkSize();
            int readTimeout = ProgressCounter.getReadTimeout();

            String taskCountLabel = activity.getString(R.string.section_task_thread);
            String connectionCountLabel = activity.getString(R.string.section_task_connection_count);
            String retryTimesLabel = activity.getString(R.string.task_retry_times);

            // The retry count is kept as a string preference, as RetryTimesBinder writes it; the
            // stored text must parse as an int, and a missing key gives 5.
            int retryTime = Integer.valueOf(Preferences.getString("task_retry_times", "5"));

            // Array positions are the positions onItemClick switches on: 0 header, 1 to 3 number
            // rows, 4 path, 5 chunk size, 6 timeout, 7 resume switch, 8 to 11 plain entries.
            Item[] items = new Item[12];

            // The header is finished with build(true), while entries 8 to 11 are stored as their
            // ItemBuilder objects.
            ItemBuilder headerBuilder = new ItemBuilder(icons[0], titles[0]);
            headerBuilder.normalColor = getIconColor(R.color.blue_500);
            headerBuilder.selectedColor = getIconColor(R.color.blue_A200);
            headerBuilder.textColor = getIconColor(R.color.md_white_1000);
            headerBuilder.tintColor = getIconColor(R.color.md_white_1000);
            items[0] = headerBuilder.build(true);

            // Each number row starts as its label plus the current value, and its binder rewrites
            // that text and stores the new value when it changes.
            items[1] = new NumberItem(taskCountLabel + maxTaskCount, new TaskCountBinder(this,taskCountLabel), maxTaskCount, 64);
            items[2] = new NumberItem(connectionCountLabel + connectionCount, new ConnectionCountBinder(this,connectionCountLabel), connectionCount, 7);
            items[3] = new NumberItem(retryTimesLabel + retryTime, new RetryTimesBinder(this,retryTimesLabel), retryTime, 10);
            items[4] = new ValueItem(activity.getString(R.string.task_path), TaskManager2.getDownloadPath());

            // A zero chunk size or timeout is shown as 512kb or 2000ms, the same values the edit
            // dialogs in onItemClick open with.
            items[5] = new ValueItem(activity.getString(R.string.section_task_chunk_size), chunkSize == 0 ? "512kb" : (String.valueOf(chunkSize) + "kb"));
            items[6] = new ValueItem(activity.getString(R.string.section_task_timeout), readTimeout == 0 ? "2000ms" : (String.valueOf(readTimeout) + "ms"));
            // The switch starts from ProgressCounter.isResumeEnabled() and writes changes back
            // through ResumeSwitchListener.
            items[7] = new SwitchItem(activity.getString(R.string.section_task_resume), new ResumeSwitchListener(this), ProgressCounter.isResumeEnabled());

            ItemBuilder emptyTaskBuilder = new ItemBuilder(AppContext.getResources().getDrawable(R.drawable.ic_qk_face_24dp), activity.getString(R.string.section_empty_task));
            emptyTaskBuilder.normalColor = getIconColor(R.color.blue_500);
            emptyTaskBuilder.selectedColor = getIconColor(R.color.blue_A200);
            emptyTaskBuilder.textColor = getIconColor(R.color.md_white_1000);
            emptyTaskBuilder.tintColor = getIconColor(R.color.md_white_1000);
            items[8] = emptyTaskBuilder;

            ItemBuilder aboutBuilder = new ItemBuilder(IconType.getIcon(IconType.ABOUT.value), activity.getString(R.string.section_about));
            aboutBuilder.normalColor = getIconColor(R.color.blue_500);
            aboutBuilder.selectedColor = getIconColor(R.color.blue_A200);
            aboutBuilder.textColor = getIconColor(R.color.md_white_1000);
            aboutBuilder.tintColor = getIconColor(R.color.md_white_1000);
            items[9] = aboutBuilder;

            ItemBuilder donateBuilder = new ItemBuilder(IconType.getIcon(IconType.DONAATE.value), activity.getString(R.string.section_donate));
            donateBuilder.normalColor = getIconColor(R.color.blue_500);
            donateBuilder.selectedColor = getIconColor(R.color.blue_A200);
            donateBuilder.textColor = getIconColor(R.color.md_white_1000);
            donateBuilder.tintColor = getIconColor(R.color.md_white_1000);
            items[10] = donateBuilder;

            ItemBuilder feedbackBuilder = new ItemBuilder(AppContext.getResources().getDrawable(R.drawable.ic_message_24dp), activity.getString(R.string.section_feedback));
            feedbackBuilder.normalColor = getIconColor(R.color.blue_500);
            feedbackBuilder.selectedColor = getIconColor(R.color.blue_A200);
            feedbackBuilder.textColor = getIconColor(R.color.md_white_1000);
            feedbackBuilder.tintColor = getIconColor(R.color.md_white_1000);
            items[11] = feedbackBuilder;

            // Arrays.asList gives a fixed-size list backed by items; adding or removing entries
            // through it throws UnsupportedOperationException.
            List<Item> dataSet = Arrays.asList(items);
            itemAdapter = new ItemAdapter(dataSet);
            // The adapter keeps this presenter, the ItemClickListener whose onItemClick handles
            // drawer taps by position.
            itemAdapter.presenter = this;
            RecyclerView menuListView = (RecyclerView) event.activity.findViewById(R.id.menu_list);
            // The list takes no part in nested scrolling with its parent views.
            menuListView.setNestedScrollingEnabled(false);
            menuListView.setLayoutManager(new LinearLayoutManager(event.activity));
            menuListView.setAdapter(itemAdapter);
            itemAdapter.setHeader(0, "");

// initial view pager
            viewPager = (ViewPager) event.activity.findViewById(R.id.view_pager);
            // The pager holds two tabs in fixed order: index 0 is firstFragment from
            // newInstance(false), index 1 is secondFragment from newInstance(true);
            // PageChangeListener depends on that order.
            if (viewPager != null) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(supportFragmentManager);
                firstFragment = MainActivityFragment.newInstance(false);
                secondFragment = MainActivityFragment.newInstance(true);
                tabPagerAdapter.addFragment(firstFragment, activity.getString(R.string.section_download));
                tabPagerAdapter.addFragment(secondFragment, activity.getString(R.string.section_finished));
                viewPager.setAdapter(tabPagerAdapter);
                viewPager.addOnPageChangeListener(new PageChangeListener(this, viewPager));
            }

            tabLayout = (TabLayout) event.activity.findViewById(R.id.tabs);
            // setupWithViewPager takes its tabs and titles from the pager adapter, so the tabs
            // show the two titles given to addFragment.
            tabLayout.setupWithViewPager(viewPager);

            // At create time the clipboard service starts only when setting_switch_clip is on; a
            // start_clip_service SettingChangeEvent also starts it.
            if (Preferences.getBoolean("setting_switch_clip", false)) {
                startClipboardService();
            }
        }

    }

    /**
     * After ONDESTORY no handler in this class receives events; a new presenter registers again in
     * its own constructor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventDestory(final LifecycleEvent event) {
        if (event.state == LifecycleState.ONDESTORY) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventEnterEditModel(final ActionEvent event) {
        if (event.type == ActionType.ON_ENTER_EDIT_MODEL) {
            // event.data must be a boolean array with at least two entries, and only index 1 is
            // read: true shows unselect-all and hides select-all, false does the reverse.
            boolean[] flags = (boolean[]) event.data;
            if (menu != null) {
                menu.findItem(R.id.action_unselect_all).setVisible(flags[1]);
                menu.findItem(R.id.action_select_all).setVisible(!flags[1]);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventResume(final LifecycleEvent event) {
        if (event.state == LifecycleState.ONRESUME) {
            // On Android 6.0 and later, if read-storage or read-phone-state permission is missing,
            // a snackbar appears whose action hands off to PermissionRequestListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                        ) {
                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, activity.getString(R.string.app_name) + activity.getString(R.string.setting_permission_read_phone_or_storage_state));

                    ViewGroup snackbarView = snackbar.view;

                    final SnackbarContentLayout contentLayout = (SnackbarContentLayout) snackbarView.getChildAt(0);
                    String actionText = activity.getString(R.string.allow_now);
                    PermissionRequestListener listener = new PermissionRequestListener(this);
                    TextView tv = contentLayout.getActionView();
                    // An empty action text hides the button and clears its listener; otherwise the
                    // button shows allow_now and its click goes through SnackbarActionListener to
                    // PermissionRequestListener.
                    if (TextUtils.isEmpty(actionText)) {
                        tv.setVisibility(View.GONE);
                        tv.setOnClickListener(null);
                    } else {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(actionText);
                        tv.setOnClickListener(new SnackbarActionListener(snackbar, listener));
                    }

                    // The snackbar is queued on SnackbarManager under its lock. If it is already
                    // current, its duration is set and its timeout restarted. If not, it becomes
                    // or updates the next record, and it is shown at once when nothing is current
                    // or cancelSnackbarLocked returns false; otherwise the current record has been
                    // asked to dismiss first.
                    int duration = snackbar.duration;
                    SnackbarManager.Callback callback = snackbar.managerCallback;
                    SnackbarManager manager = SnackbarManager.getInstance();
                    synchronized (manager.lock) {
                        if (manager.isCurrentSnackbarLocked(callback)) {
                            manager.currentSnackbar.duration = duration;
                            manager.handler.removeCallbacksAndMessages(manager.currentSnackbar);
                            manager.scheduleTimeoutLocked(manager.currentSnackbar);
                        } else {
                            if (manager.isNextSnackbarLocked(callback)) {
                                manager.nextSnackbar.duration = duration;
                            } else {
                                manager.nextSnackbar = new SnackbarManager.SnackbarRecord(duration, callback);
                            }
                            if (manager.currentSnackbar == null || !manager.cancelSnackbarLocked(manager.currentSnackbar, 4)) {
                                manager.currentSnackbar = null;
                                manager.showNextSnackbarLocked();
                            }
                        }
                    }
                }
            }


            // BrowserUtils.isVibrateEnabled mirrors the setting_switch_notification_main
            // preference, default true, and is read again on every resume and pause.
            BrowserUtils.isVibrateEnabled = Preferences.getBoolean("setting_switch_notification_main", true);
            // When that preference is off, a notification that already exists is hidden; when none
            // exists yet, nothing is done.
            if (!BrowserUtils.isVibrateEnabled) {
                DownloadNotifier service = DownloadNotifierHolder.getInstance();
                if (service.notification != null) {//当前已经初始化了
                    service.notification.hide();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventPause(final LifecycleEvent event) {
        if (event.state == LifecycleState.ONPAUSE) {
            // Read again on pause so a change made while the screen was shown is picked up.
            BrowserUtils.isVibrateEnabled = Preferences.getBoolean("setting_switch_notification_main", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventSettingValueChange(final SettingChangeEvent event) {
        // A start_clip_service key starts the clipboard monitor; on Android, startService for a
        // service that is already running does not create a second instance.
        if (StringUtils.isEqual(event.key, "start_clip_service")) {
            startClipboardService();
        } else if (StringUtils.isEqual(event.key, "start_notification_switch_change")) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventOpenWebView(final TaskUrlEvent event) {
        // A null event, or a URL that fails StringUtils.isValidUrl, opens nothing.
        if (event == null) {
            return;
        }
        if (StringUtils.isValidUrl(event.url)) {
            // The web view uses the setting_browser_ua preference as user agent, or a fixed mobile
            // default. It routes page downloads to BrowserDownloadCallback and loads the URL after
            // BrowserUtils.normalizeUrl.
            new FinestWebViewBuilder(activity)
                    .setTitle(activity.getString(R.string.app_name))
                    .useDefaultTheme().useDefaultToolbarColor().useDefaultTextColor().useDefaultMenuColor().enableZoom().enableLoadingAnim()
                    .noElevation()
                    .useDefaultNavigationIconTint().useDefaultTextSize().useDefaultSearchColor().hideDivider().useDefaultSearchIconTint().setGravityCenter().useDefaultProgressBarWidth().useDefaultNavigationIcon().useDefaultSearchTitle().enableAnimation().enableNoBackButton()
                    .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
                    .setUserAgent(Preferences.getString("setting_browser_ua", "Mozilla/5.0 (Linux; U; Android 5.0) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.89 QKADM/1 Mobile Safari/537.36"))
                    .addCallback(new BrowserDownloadCallback(this))
                    .show(BrowserUtils.normalizeUrl(event.url));
        }
    }

    /**
     * Uses activity as context, so it works only after ONCREATE has set it.
     */
    private void startClipboardService() {
        activity.startService(new Intent(activity, ClipboardMonitorService.class));
    }

    @ColorInt
    private int getIconColor(@ColorRes int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }


    @Override
    public final void onItemClick(int position, String tag) {
        if (position == 0) {

            drawerController.toggleMenu();

        } else if (position == 4) {//选择下载目录
            // Opens a directory-type storage chooser; the picked path arrives in
            // PathSelectListener, which is put in the static onSelectListener right after show().
            StorageChooser.Builder pickerBuilder = new StorageChooser.Builder();
            pickerBuilder.activity = activity;
            StorageChooser.Builder folderPicker = pickerBuilder.withFragmentManager(activity.getSupportFragmentManager());
            folderPicker.b = true;
            folderPicker.d = true;
            folderPicker.c = true;
            folderPicker.type = "dir";
            folderPicker.e = false;
            folderPicker.build().show();
            StorageChooser.onSelectListener = new PathSelectListener(this);
        } else if (position == 5) {//分片大小

            // A stored 0 means the default, so the dialog opens at 512 kb, as the drawer row
            // shows; the entered value goes to ChunkSizeCallback.
            int chunkSize = ProgressCounter.getChunkSize();
            if (chunkSize == 0) chunkSize = 512;
            String title = activity.getString(R.string.section_task_chunk_size);
            TaskDialogHelper.showNumberDialog(activity, title, title, chunkSize, "kb", activity.getString(R.string.task_up), 1024L, new ChunkSizeCallback(this));

        } else if (position == 6) {//超时

            // Same as the chunk size: a stored 0 opens the dialog at 2000 ms, and the result goes
            // to ReadTimeoutCallback.
            int timeout = ProgressCounter.getReadTimeout();
            if (timeout == 0) timeout = 2000;
            String title = activity.getString(R.string.section_task_timeout);
            TaskDialogHelper.showNumberDialog(activity, title, title, timeout, "ms", activity.getString(R.string.task_up), 4000L, new ReadTimeoutCallback(this));

        } else if (position == 8) {

            // This presenter handles the posted TaskUrlEvent itself in onEventOpenWebView; the
            // drawer then closes 800 ms later on the main thread.
            EventBus.getDefault().post(new TaskUrlEvent("https://m.sm.cn/s?from=kkframe&q="));
            ThreadUtils.postDelayed(ThreadUtils.MAIN, new CloseDrawerRunnable(this), 800L);

        } else if (position == 9) {//关于

            // Same flow as position 8 with a different page.
            EventBus.getDefault().post(new TaskUrlEvent("http://www.coolapk.com/apk/com.rensarix.vanda"));
            ThreadUtils.postDelayed(ThreadUtils.MAIN, new CloseDrawerRunnable(this), 800L);

        } else if (position == 10) {//支持

            activity.startActivity(new Intent(activity, Support.class));

        } else if (position == itemAdapter.getItemCount() - 1) {//设置

            activity.startActivity(new Intent(activity, Setting.class));

        }
    }
}
