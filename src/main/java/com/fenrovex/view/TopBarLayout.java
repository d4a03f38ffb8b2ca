/*
 * Builds a top navigation bar with a back icon, back text, title, title image, menu icon and menu
 * text, choosing one of three layouts from SysConstant.APP_TYPE. Every constructor goes through
 * initView, which inflates the layout, finds the child views, applies the XML visibility and text
 * attributes, then wires the click handlers. Clicks read btnBackClick and btnMenuClick at click
 * time, so listeners set later still take effect. Without them, the back icon finishes the hosting
 * Activity and both menu controls open CustomerServiceActivity. The public getters and setters act
 * directly on the child views.
 */
package com.fenrovex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovex.mk.R;
import com.fenrovex.rentcarall.activity.CustomerServiceActivity;
import com.fenrovex.rentcarall.setting.SysConstant;

/**
 * 带有顶部导航布局的，如当前界面的导航栏
 */
public class TopBarLayout extends RelativeLayout {
    /**
     * 顶部左侧的后退图标
     */
    private ImageView btnBack;
    /**
     * 导航栏 左侧 文字按钮
     */
    private TextView btnBackText;
    /**
     * 顶部右侧的菜单图标
     */
    private ImageView btnMenu;
    /**
     * 导航栏 标题
     */
    private TextView title;
    /**
     * 导航栏 标题图片
     */
    private ImageView titleImg;
    /**
     * 导航栏 右侧 菜单 文字按钮
     */
    private TextView btnMenuText;
    // 当前View的Context对象
    private Context selfContext;

    /**
     * The order matters here: the children are found before the attribute loop sets them, and
     * typeArray is fully read before it is recycled. An exception during inflate is swallowed, so
     * the lookups below can return null; the click wiring checks for that.
     */
    private void initView(AttributeSet attrs, Context context, int defStyle) {
        // 当前View的Context对象
        selfContext = context;
//加载布局  inflate 只是加载布局
        try {
            // APP_TYPE equal to VALUE_APP_TYPE_1_LDX gives the s1 layout, VALUE_APP_TYPE_7_MK
            // gives s7, and any other value gives the default layout. All three are searched with
            // the same ids below.
            if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_1_LDX) {
                View.inflate(context, R.layout.view_top_bar_layout_s1, this);
            } else if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_7_MK) {
                View.inflate(context, R.layout.view_top_bar_layout_s7, this);
            } else {
                View.inflate(context, R.layout.view_top_bar_layout, this);
            }
        } catch (Exception e) {
        }
        btnBack = findViewById(R.id.btnBack);
        btnBackText = findViewById(R.id.btnBackText);
        btnMenu = findViewById(R.id.btnMenu);
        title = findViewById(R.id.title);
        titleImg = findViewById(R.id.titleImg);
        btnMenuText = findViewById(R.id.btnMenuText);

        // Reads the TopBarLayout styleable with defStyle as the default style attribute and no
        // default style resource.
        TypedArray typeArray =
                getContext().obtainStyledAttributes(attrs, com.fenrovex.rentcarall.R.styleable.TopBarLayout, defStyle, 0);

        // getIndexCount counts only attributes that have values, so an attribute left out of the
        // XML keeps whatever the inflated layout set.
        int iLength = typeArray.getIndexCount();
        int attr;
        String visibility;
        for (int i = 0; i < iLength; ++i) {
            attr = typeArray.getIndex(i);
            switch (attr) {
                case R.styleable.TopBarLayout_menuTextVisibility: // 右侧菜单文字按钮显示状态
                    // Visibility arrives as a string matching the View constants: "0" is VISIBLE,
                    // "4" INVISIBLE and "8" GONE, and any other string leaves the view unchanged.
                    // Each visibility attribute below uses the same mapping.
                    visibility = typeArray.getString(R.styleable.TopBarLayout_menuTextVisibility);
                    switch (visibility) {
                        case "0":
                            btnMenuText.setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            btnMenuText.setVisibility(View.INVISIBLE);
                            break;
                        case "8":
                            btnMenuText.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case R.styleable.TopBarLayout_titleVisibility: // 标题显示状态
                    visibility = typeArray.getString(R.styleable.TopBarLayout_titleVisibility);
                    switch (visibility) {
                        case "0":
                            title.setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            title.setVisibility(View.INVISIBLE);
                            break;
                        case "8":
                            title.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case R.styleable.TopBarLayout_titleImgVisibility: // 标题图片显示状态
                    visibility = typeArray.getString(R.styleable.TopBarLayout_titleImgVisibility);
                    switch (visibility) {
                        case "0":
                            titleImg.setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            titleImg.setVisibility(View.INVISIBLE);
                            break;
                        case "8":
                            titleImg.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case R.styleable.TopBarLayout_menuIconVisibility: // 右侧菜单图标显示状态
                    visibility = typeArray.getString(R.styleable.TopBarLayout_menuIconVisibility);
                    switch (visibility) {
                        case "0":
                            btnMenu.setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            btnMenu.setVisibility(View.INVISIBLE);
                            break;
                        case "8":
                            btnMenu.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case R.styleable.TopBarLayout_backTextVisibility: // 左侧文字按钮显示状态
                    visibility = typeArray.getString(R.styleable.TopBarLayout_backTextVisibility);
                    switch (visibility) {
                        case "0":
                            btnBackText.setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            btnBackText.setVisibility(View.INVISIBLE);
                            break;
                        case "8":
                            btnBackText.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case R.styleable.TopBarLayout_backIconVisibility: // 左侧后退图标显示状态
                    visibility = typeArray.getString(R.styleable.TopBarLayout_backIconVisibility);
                    switch (visibility) {
                        case "0":
                            btnBack.setVisibility(View.VISIBLE);
                            break;
                        case "4":
                            btnBack.setVisibility(View.INVISIBLE);
                            break;
                        case "8":
                            btnBack.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case R.styleable.TopBarLayout_txtBack: // 左侧文字按钮文本
                    // Text attributes overwrite the text from the inflated layout.
                    btnBackText.setText(
                            typeArray.getString(R.styleable.TopBarLayout_txtBack));
                    break;
                case R.styleable.TopBarLayout_txtMenu: // 右侧菜单文字按钮文本
                    btnMenuText.setText(
                            typeArray.getString(R.styleable.TopBarLayout_txtMenu));
                    break;
                case R.styleable.TopBarLayout_txtTitle: // 标题文本
                    title.setText(
                            typeArray.getString(R.styleable.TopBarLayout_txtTitle));
                    // The title also gets fake bold here, matching setTitle.
                    title.getPaint().setFakeBoldText(true);

                    break;
            }
        }
        // Recycled once after the loop; the array must not be read after this.
        typeArray.recycle();
        if (btnBack != null) {
            btnBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the context is cast to Activity and finished, so
                    // without setBackOnClickListener this bar must sit in an Activity context.
                    if (btnBackClick != null)
                        btnBackClick.onClick(v);
                    else
                        ((Activity) getContext()).finish();
                }
            });
        }

        if (btnMenu != null) {
            // The menu icon and menu text share btnMenuClick, so one setMenuOnClickListener call
            // covers both.
            btnMenu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnMenuClick != null)
                        btnMenuClick.onClick(v);
                    else
                        defaultMenuEvent();
                }
            });
        }

        if (btnMenuText != null) {
            btnMenuText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnMenuClick != null)
                        btnMenuClick.onClick(v);
                    else
                        defaultMenuEvent();
                }
            });
        }
    }

    /**
     * 右侧的菜单图标按钮默认客户服务，如果没有设置其他监听方法
     */
    private void defaultMenuEvent() {
        // selfContext is assigned in initView, before any click can reach here.
        Intent intent = new Intent(selfContext, CustomerServiceActivity.class);

        selfContext.startActivity(intent);
    }

    /**
     * Null until setBackOnClickListener; it is read on each click, not captured when the handler
     * is wired.
     */
    private OnClickListener btnBackClick;

    /**
     * 左侧后退图标监听,如果没有设置使用默认事件，即关闭所在Activity
     * @param l OnClickListener对象
     */
    public void setBackOnClickListener(OnClickListener l) {
        // Passing null restores the default behavior of finishing the Activity.
        this.btnBackClick = l;
    }

    /**
     * Null until setMenuOnClickListener; it is read on each click of either menu control.
     */
    private OnClickListener btnMenuClick;

    /**
     * 右侧菜单 图标 、菜单 文字按钮 监听,如果没有设置使用默认事件，即打开客户服务界面
     * @param l OnClickListener对象
     */
    public void setMenuOnClickListener(OnClickListener l) {
        // Passing null restores the default customer-service action.
        this.btnMenuClick = l;
    }

    /**
     * 获取标题
     * @return 标题文本
     */
    public String getTitle() {
        return title.getText().toString();
    }

    /**
     * 设置标题，并设置标题加粗
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title.setText(title);
        // Bold is set on the view's paint, so text later set directly on the view also stays bold.
        this.title.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置左侧返回图标
     * @param sId 图片资源id
     */
    public void setBtnBackBackgroundResource(int sId) {
        // Replaces only the back icon's image; its click behavior is unchanged.
        btnBack.setImageResource(sId);
    }

    /**
     * 添加右侧菜单图片
     * @param sId 图片资源id
     */
    public void setBtnMenuBackgroundResource(int sId) {
        btnMenu.setImageResource(sId);
    }

    /**
     * 获取右侧菜单文本文字内容
     * @return 右侧菜单文本文字内容
     */
    public String getBtnMenuText() {
        return btnMenuText.getText().toString();
    }

    /**
     * 设置右侧菜单文本文字内容
     * @param btnMenuText 右侧菜单文本文字内容
     */
    public void setBtnMenuText(String btnMenuText) {
        // Sets only the text; visibility stays as set by attributes or by
        // setVisibilityByBtnMenuText.
        this.btnMenuText.setText(btnMenuText);
    }

    /**
     * 获取左侧返回后文本内容
     * @return 左侧返回后文本内容
     */
    public String getBtnBackText() {
        return btnBackText.getText().toString();
    }

    /**
     * 设置左侧返回后文本内容
     * @param btnBackText 左侧返回后文本内容
     */
    public void setBtnBackText(String btnBackText) {
        this.btnBackText.setText(btnBackText);
    }

    /**
     * 获取左侧返回图标显示状态
     * @return 左侧返回图标显示状态
     */
    public int getVisibilityByBtnBack() {
        return btnBack.getVisibility();
    }

    /**
     * 设置左上角位置显示状态
     * @param newState    VISIBLE INVISIBLE GONE 的int值
     *                    对应 View.VISIBLE View.INVISIBLE View.GONE
     */
    public void setVisibilityByBtnBack(int newState) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE, the same values the string attributes
        // map to.
        btnBack.setVisibility(newState);
    }

    /**
     * 获取左上角位置的显示状态
     * @return 返回VISIBLE INVISIBLE GONE 的int值
     * 对应 View.VISIBLE View.INVISIBLE View.GONE
     */
    public int getVisibilityByBtnBackText() {
        // Reads the left text button, not the icon; getVisibilityByBtnBack covers the icon.
        return btnBackText.getVisibility();
    }

    /**
     * 设置左上角位置显示状态
     * @param newState    VISIBLE INVISIBLE GONE 的int值
     *                    对应 View.VISIBLE View.INVISIBLE View.GONE
     */
    public void setVisibilityByBtnBackText(int newState) {
        btnBackText.setVisibility(newState);
    }

    /**
     * 获取 顶部右侧的菜单图标 显示状态
     * @return 返回VISIBLE INVISIBLE GONE 的int值
     * 对应 View.VISIBLE View.INVISIBLE View.GONE
     */
    public int getVisibilityByBtnMenu() {
        return btnMenu.getVisibility();
    }

    /**
     * 设置右上角位置显示状态
     * @param newState    VISIBLE INVISIBLE GONE 的int值
     *                    对应 View.VISIBLE View.INVISIBLE View.GONE
     */
    public void setVisibilityByBtnMenu(int newState) {
        btnMenu.setVisibility(newState);
    }

    /**
     * 获取 右侧菜单文字按钮的显示状态
     * @return 返回VISIBLE INVISIBLE GONE 的int值
     * 对应 View.VISIBLE View.INVISIBLE View.GONE
     */
    public int getVisibilityByBtnMenuText() {
        return btnMenuText.getVisibility();
    }

    /**
     * 设置右上角位置显示状态
     * @param newState    VISIBLE INVISIBLE GONE 的int值
     *                    对应 View.VISIBLE View.INVISIBLE View.GONE
     */
    public void setVisibilityByBtnMenuText(int newState) {
        btnMenuText.setVisibility(newState);
    }

    public TopBarLayout(Context context) {
        super(context);
        // Code-only construction passes no XML attributes and no default style, so mostly the
        // chosen layout's defaults apply.
        initView(null, context, 0);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(attrs, context, 0);
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // defStyleAttr is passed on to obtainStyledAttributes as the default style.
        initView(attrs, context, defStyleAttr);
    }
}
