package com.privibex.framework.uikit.titlebar

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.graphics.Color
import c.d.a.c.a1
import c.d.a.c.f_2
import c.d.a.c.s0
import com.privibex.framework.R
import ui.holder.ViewHolder
import ui.titlebar.TitleBarType
import ui.titlebar.TitleBarView
import kotlin.math.max

class TitleBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  RelativeLayout(context, attrs, defStyleAttr) {

  private val mViewHolder by lazy { ViewHolder(this) }
  // 是否填充状态栏
  private var mFillStatusBar: Boolean = false
  // 标题栏背景颜色
  private var mTitleBarColor: Int = Color.TRANSPARENT
  // 标题栏高度
  private var mTitleBarHeight: Int = 0
  // 状态栏颜色
  private var mStatusBarColor: Int = Color.TRANSPARENT
  // 底部线条
  private var mShowBottomLine: Boolean = false
  private var mBottomLine: View? = null
  private var mBottomShadow: View? = null
  // 底部线条颜色
  private var mBottomLineColor: Int = Color.TRANSPARENT
  // 底部阴影高度
  private var mBottomShadowHeight: Float = 0f
  // 标题栏主布局
  private lateinit var mMainLayout: RelativeLayout
  // 状态栏填充
  private var mStatusBarFill : View? = null

  // 左、中、右三部分的TitleBarView
  private var mTblLeft: TitleBarView? = null
  private var mTblCenter: TitleBarView? = null
  private var mTblRight: TitleBarView? = null

  // 左、中、右三部分的Builder
  private var mTblLeftBuilder: TitleBarView.Builder? = null
  private var mTblCenterBuilder: TitleBarView.Builder? = null
  private var mTblRightBuilder: TitleBarView.Builder? = null

  var titleBarListener: TitleBarListener? = null

  private fun setupViews() {
    // 整个标题
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )

    // 填充状态栏部分
    val supportTransparentStatusBar = supportTransparentStatusBar()
    // This condition is repeated below for the main layout's position; the two must stay identical
    // or the BELOW rule loses its anchor.
    if (mFillStatusBar && supportTransparentStatusBar) {
      val statusBarHeight = f_2.c()
      val fillView = View(context)
      // A generated id is needed so the main layout can be placed BELOW this view.
      fillView.id = generateViewId()
      fillView.setBackgroundColor(mStatusBarColor)
      val statusBarLayoutParams = RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, statusBarHeight
      )
      statusBarLayoutParams.addRule(ALIGN_PARENT_TOP)
      addView(fillView, statusBarLayoutParams)
      this.mStatusBarFill = fillView
    }

    val titleBarLP = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTitleBarHeight)
    // 主布局
    val mainLayout = RelativeLayout(context)
    mainLayout.id = generateViewId()
    mainLayout.setBackgroundColor(mTitleBarColor)
    // 如果填充了状态栏的话，布局放在状态栏下面
    if (mFillStatusBar && supportTransparentStatusBar) {
      // Non-null here because the same condition created mStatusBarFill above.
      titleBarLP.addRule(BELOW, mStatusBarFill!!.id)
    } else {
      // 没填充则放在顶部
      titleBarLP.addRule(ALIGN_PARENT_TOP)
    }
    // This must be assigned before setLeftBar/setCenterBar/setRightBar run, since they attach
    // their views to mMainLayout.
    mMainLayout = mainLayout
    // 底部线条厚度
    val bottomLineHeight = max(1, a1.a(0.5f))
    // The line is taken out of the title bar height so that bar plus line still equal
    // mTitleBarHeight, e.g. height 150 with a 2-pixel line gives a 148 bar and a 2 line.
    titleBarLP.height = if (mShowBottomLine) mTitleBarHeight - bottomLineHeight else mTitleBarHeight
    addView(mainLayout, titleBarLP)

    // 填充底部线条
    if (mShowBottomLine) {
      val bottomLine = View(context)
      bottomLine.setBackgroundColor(mBottomLineColor)
      val vhLp = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomLineHeight)
      vhLp.addRule(BELOW, mainLayout.id)
      addView(bottomLine, vhLp)
      this.mBottomLine = bottomLine
    } else {   // 不填充底部线条，可以填充底部阴影
      // A shadow appears only when there is no bottom line, and it adds its height below the bar
      // instead of taking it from the bar.
      if (mBottomShadowHeight != 0f) {
        val bottomShadow = View(context)
        val vhLp = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBottomShadowHeight.toInt())
        vhLp.addRule(BELOW, mainLayout.id)
        addView(bottomShadow, vhLp)
        this.mBottomShadow = bottomShadow
      }
    }

    // Builders were filled from attributes in init; a null builder just leaves that section empty.
    setLeftBar(mTblLeftBuilder)
    setCenterBar(mTblCenterBuilder)
    setRightBar(mTblRightBuilder)
  }

  /**
   * 是否支持透明状态栏
   *
   * @return Boolean
   */
  private fun supportTransparentStatusBar(): Boolean {
    // On API 23 and above this is always true; below it, the result depends on the s0 checks.
    return s0.v() || s0.m() || (s0.q() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ||
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
  }

  /**
   * 获取ActionBar的高度
   *
   * @return Float
   */
  private val actionBarSize: Float
    get() = f_2.a().toFloat()

  /**
   * 设置中心条
   *
   * @param builder Builder?
   * @return TitleBarLayout
   */
  fun setCenterBar(builder: TitleBarView.Builder?): TitleBarLayout {
    // The previous view is removed first, so repeated calls never stack two center views.
    mTblCenter?.removeView()
    mTblCenterBuilder = builder
    if (builder != null) {
      // A layoutParams already set on the builder is kept; only when it is missing does the center
      // default to CENTER_IN_PARENT.
      var centerLp = builder.layoutParams
      if (centerLp == null) {
        centerLp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
          addRule(CENTER_IN_PARENT)
        }
      }
      builder.withLayoutParams(centerLp)
      mTblCenter = TitleBarView(context, mMainLayout, builder)
    }
    return this
  }

  /**
   * 移除状态栏填充
   */
  fun removeStatusBar() {
    // Nothing is removed unless the fill view was created, which happens only when filling is
    // enabled.
    mStatusBarFill?.let { view ->
      if (mFillStatusBar) view else null
    }?.let(this::removeView)
  }

  /**
   * 设置中心的Title
   *
   * @param text String?
   */
  fun setCenterTitle(text: String? = null) {
    mTblCenter?.setTitle(text)
  }

  fun setCenterTitleColor(color: Int) {
    mTblCenter?.setTextColor(color)
  }

  /**
   * 设置左边的条
   *
   * @param builder Builder?
   */
  fun setLeftBar(builder: TitleBarView.Builder?) {
    mTblLeft?.removeView()
    mTblLeftBuilder = builder
    if (builder != null) {
      // Unlike the center bar, any layoutParams set on the builder are always replaced here.
      val leftLp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
        addRule(ALIGN_PARENT_START)
        addRule(CENTER_VERTICAL)
      }
      builder.withLayoutParams(leftLp)
      mTblLeft = TitleBarView(context, mMainLayout, builder)
    }
  }

  /**
   * 设置左边的image图片资源
   *
   * @param resId Int
   */
  fun setLeftIconRes(resId: Int) {
    mTblLeft?.setImageResource(resId)
  }

  /**
   * 设置左边的title
   *
   * @param text String?
   */
  fun setLeftTitle(text: String? = null) {
    mTblLeft?.setTitle(text)
  }

  /**
   * 设置右边的条
   *
   * @param builder Builder?
   */
  fun setRightBar(builder: TitleBarView.Builder?) {
    mTblRight?.removeView()
    mTblRightBuilder = builder
    if (builder != null) {
      val rightLp = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
        addRule(ALIGN_PARENT_END)
        addRule(CENTER_VERTICAL)
      }
      builder.withLayoutParams(rightLp)
      mTblRight = TitleBarView(context, mMainLayout, builder)
    }
  }

  /**
   * 设置右边的title
   *
   * @param text String?
   */
  fun setRightTitle(text: String? = null) {
    mTblRight?.setTitle(text)
  }

  /**
   * 设置标题栏的背景颜色
   *
   * @param color Int
   */
  fun setTitleBarBgColor(color: Int) {
    mMainLayout.setBackgroundColor(color)
  }

  /**
   * 设置底部线条的显示状态
   *
   * @param visibility Int
   */
  fun bottomLineVisibility(visibility: Int) {
    mBottomLine?.visibility = visibility
  }

  /**
   * 设置某个部分的显示状态
   *
   * @param action 需要设置的标题类型（0、1：左边；2、3：中间；4、5：右边）
   * @param visibility Int
   */
  fun setActionVisibility(action: Int, visibility: Int) {
    // These numbers match the positions passed to onTitleBarItemClick: 0 left text, 1 left image,
    // 2 center text, 4 right text, 5 right image; 3 is also accepted for the center.
    when (action) {
      0, 1 -> mTblLeft
      2, 3 -> mTblCenter
      4, 5 -> mTblRight
      else -> null
    }?.setVisibility(visibility)
  }

  interface TitleBarListener {
    /**
     * 标题条的某项点击
     *
     * @param view View    当前某项View
     * @param position Int 当前某项的类型
     */
    fun onTitleBarItemClick(view: View, position: Int)
  }

  fun <T : View> getView(viewId: Int): T? {
    return mViewHolder.findView(viewId)
  }

  /**
   * 初始化
   */
  init {
    // Every attribute, including those the builders read, is read before recycle() at the end of
    // init, so no builder keeps a reference into typedArray.
    val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout)
    // 是否填充状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mFillStatusBar = typedArray.getBoolean(R.styleable.TitleBarLayout_fillStatusBar, true)
    }
    // 标题栏背景颜色
    mTitleBarColor = typedArray.getColor(R.styleable.TitleBarLayout_titleBarColor, Color.parseColor("#ffffff"))
    // 标题栏高度
    mTitleBarHeight = typedArray.getDimension(R.styleable.TitleBarLayout_titleBarHeight, actionBarSize).toInt()
    // 状态栏颜色
    mStatusBarColor = typedArray.getColor(R.styleable.TitleBarLayout_statusBarColor, Color.parseColor("#ffffff"))
    // 是否需要底线
    mShowBottomLine = typedArray.getBoolean(R.styleable.TitleBarLayout_showBottomLine, true)
    // 底线颜色
    mBottomLineColor = typedArray.getColor(R.styleable.TitleBarLayout_bottomLineColor, Color.parseColor("#eeeeee"))
    // 底部阴影高度
    mBottomShadowHeight = typedArray.getDimension(R.styleable.TitleBarLayout_bottomShadowHeight, 0f)

    // 整个titleBar的padding属性，不包含center
    val overallPadding = intArrayOf(
      typedArray.getDimension(R.styleable.TitleBarLayout_tbl_paddingLeft, 0f).toInt(), 0,
      typedArray.getDimension(R.styleable.TitleBarLayout_tbl_paddingRight, 0f).toInt(), 0
    )
    // 初始化左边的Builder
    typedArray.getInt(R.styleable.TitleBarLayout_leftType, 0).takeIf { ordinal ->
      ordinal != TitleBarType.TYPE_NONE
    }?.let { ordinal ->
      mTblLeftBuilder = with(TitleBarView.Builder().withType(ordinal)) {
        when (ordinal) {
          TitleBarType.TYPE_TEXT -> {
            withText(typedArray.getString(R.styleable.TitleBarLayout_leftText))
                .withTextSize(
                  typedArray.getDimension(
                    R.styleable.TitleBarLayout_leftTextSize, a1.a(16f).toFloat()
                  )
                )
                .withTextColor(
                  typedArray.getColor(
                    R.styleable.TitleBarLayout_leftTextColor, typedArray.resources.getColor(android.R.color.black)
                  )
                )
                .withTextDrawable(
                  intArrayOf(
                    typedArray.getResourceId(R.styleable.TitleBarLayout_leftDrawable, 0),
                    0, 0, 0
                  )
                )
                .withTextDrawablePadding(
                  typedArray.getDimension(
                    R.styleable.TitleBarLayout_leftDrawablePadding, 5f
                  ).toInt()
                )
                .withPadding(overallPadding)
                .withClickListener(object : View.OnClickListener {
                  // With no listener set, a left click finishes the host, which requires the
                  // view's context to be an Activity.
                  override fun onClick(v: View?) {
                    if (titleBarListener != null) {
                      titleBarListener!!.onTitleBarItemClick(v!!, 0)
                    } else {
                      (context as Activity).finish()
                    }
                  }
                })
          }
          // If no image attribute is given, the left image defaults to the back icon.
          TitleBarType.TYPE_IMAGE -> {
            withImageResource(
              typedArray.getResourceId(
                R.styleable.TitleBarLayout_leftImageResource, R.mipmap.ic_titlebar_back_normal
              )
            )
                .withPadding(overallPadding)
                .withClickListener(object : View.OnClickListener {
                  override fun onClick(v: View?) {
                    if (titleBarListener != null) {
                      titleBarListener!!.onTitleBarItemClick(v!!, 1)
                    } else {
                      (context as Activity).finish()
                    }
                  }
                })
          }
          // A custom view resource id falls back to 0 when the attribute is missing.
          TitleBarType.TYPE_CUSTOM -> {
            withCustomViewRes(
              typedArray.getResourceId(
                R.styleable.TitleBarLayout_leftCustomView, 0
              )
            )
          }
          else -> this
        }
      }
    }

    // 初始化中心的Builder
    typedArray.getInt(R.styleable.TitleBarLayout_centerType, 0).takeIf { ordinal ->
      ordinal != TitleBarType.TYPE_NONE
    }?.let { ordinal ->
      mTblCenterBuilder = with(TitleBarView.Builder().withType(ordinal)) {
        // The center has no image branch, so ordinal 2 yields a builder with only its type set;
        // the center also gets no overall padding.
        when (ordinal) {
          TitleBarType.TYPE_TEXT -> {
            withText(typedArray.getString(R.styleable.TitleBarLayout_centerText))
                .withTextSize(
                  typedArray.getDimension(
                    R.styleable.TitleBarLayout_centerTextSize, a1.a(16f).toFloat()
                  )
                )
                .withTextColor(
                  typedArray.getColor(
                    R.styleable.TitleBarLayout_centerTextColor, typedArray.resources.getColor(android.R.color.black)
                  )
                )
                .withClickListener(object : View.OnClickListener {
                  // Center and right clicks do nothing when no listener is set.
                  override fun onClick(v: View?) {
                    if (titleBarListener != null) {
                      titleBarListener!!.onTitleBarItemClick(v!!, 2)
                    }
                  }
                })
          }
          TitleBarType.TYPE_CUSTOM -> {
            withCustomViewRes(
              typedArray.getResourceId(
                R.styleable.TitleBarLayout_centerCustomView, 0
              )
            )
          }
          else -> this
        }
      }
    }

    // 初始化右边的Builder
    typedArray.getInt(R.styleable.TitleBarLayout_rightType, 0).takeIf { ordinal ->
      ordinal != TitleBarType.TYPE_NONE
    }?.let { ordinal ->
      mTblRightBuilder = with(TitleBarView.Builder().withType(ordinal)) {
        when (ordinal) {
          TitleBarType.TYPE_TEXT -> {
            withText(typedArray.getString(R.styleable.TitleBarLayout_rightText))
                .withTextSize(
                  typedArray.getDimension(
                    R.styleable.TitleBarLayout_rightTextSize, a1.a(16f).toFloat()
                  )
                )
                .withTextColor(
                  typedArray.getColor(
                    R.styleable.TitleBarLayout_rightTextColor, typedArray.resources.getColor(android.R.color.black)
                  )
                )
                .withPadding(overallPadding)
                .withClickListener(object : View.OnClickListener {
                  override fun onClick(v: View?) {
                    if (titleBarListener != null) {
                      titleBarListener!!.onTitleBarItemClick(v!!, 4)
                    }
                  }
                })
          }
          TitleBarType.TYPE_IMAGE -> {
            withImageResource(
              typedArray.getResourceId(
                R.styleable.TitleBarLayout_rightImageResource, 0
              )
            )
                .withPadding(overallPadding)
                .withClickListener(object : View.OnClickListener {
                  override fun onClick(v: View?) {
                    if (titleBarListener != null) {
                      titleBarListener!!.onTitleBarItemClick(v!!, 5)
                    }
                  }
                })
          }
          TitleBarType.TYPE_CUSTOM -> {
            withCustomViewRes(
              typedArray.getResourceId(
                R.styleable.TitleBarLayout_rightCustomView, 0
              )
            )
          }
          else -> this
        }
      }
    }

    // 配置完属性之后，初始化View
    setupViews()

    // 别忘记回收typedArray
    typedArray.recycle()
  }
}
