/*
 * A ListView that measures to the full height of its rows and can show a pull-down header and a
 * footer in containers it adds to itself. It also changes a list the caller hands in and then
 * tells the adapter. Call the setAddHeader and setAddFooter setters before init(context), and call
 * setData before any add or delete call. When showAnimationHead is set, dispatchTouchEvent sends
 * each touch to touchEventAction. A drag down from the top calls showAnimationHeader, which fills
 * the header through showHeader, and lifting the finger calls hideHeader. The haveHead flag and
 * the OnHeadShowOrHideAcion callbacks track and report these changes.
 */
package evvolin.com.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

/**
 * 封装好了Head，foot,是否显示 以及实现动画效果 和 对集合数据进行操作，迭代最后的数据效果
 */

public class MyListView extends ListView {
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 高度按最大可用值测量，使列表完全展开
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two so it fits in the size bits of a MeasureSpec. With
		// AT_MOST, the list takes the height of all its rows, so a scrolling parent can hold it
		// without clipping.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * Called after the pull-down header is shown or hidden; when null, no callback is made.
	 */
	private OnHeadShowOrHideAcion onHeadShowOrHideAcion = null;
	private boolean addHeader = false; // 是否添加ListView头 默认是false
	private boolean addFooter = false;// 是否添加ListView底 默认是false
	private boolean showAnimationHead = false;// 是否显示动画头
	private boolean doActionOnShowHead = true;// 动画头显示之后是否做事件
	private boolean doActionOnHideHead = true;// 动画头隐藏之后是否做事件
	/**
	 * Set by showAnimationHeader and cleared by hideHeader, so repeated move events don't rebuild
	 * a header that is already shown.
	 */
	private boolean haveHead = false;// 是否已经显示头了
	/**
	 * Each add or delete method sets this to false while it runs, and every path sets it back to
	 * true before returning.
	 */
	private boolean ableOperateData = true;// 数据是否可以操作，操作完数据，即便通知UI刷新可以刷新之后在操作
	// Head动画显示需要的变量
	private LinearLayout headerContent;
	TextView headertextView;
	ProgressBar headerProgressBar;
	// 系统默认的头/底容器
	private LinearLayout header, footer;
	// 数据容器
	private List<Object> dataList;
	// 适配器
	private BaseAdapter adapter;

	private Context context;
	/**
	 * Y position of the last ACTION_DOWN; each move event measures the drag distance from it.
	 */
	private float initY = 0;

	// 设置是否添加head
	public void setAddHeader(boolean addHeader) {
		this.addHeader = addHeader;
	}

	// 设置是否添加foot
	public void setAddFooter(boolean addFooter) {
		this.addFooter = addFooter;
	}

	// 设置是否显示动画头
	public void setShowAnimationHead(boolean showAnimationHead) {
		this.showAnimationHead = showAnimationHead;
	}

	// 其他显示了头之后的动作
	public void setDoActionOnShowHead(boolean doActionOnShowHead) {
		this.doActionOnShowHead = doActionOnShowHead;
	}

	// 其他隐藏了头之后的动作
	public void setDoActionOnHideHead(boolean doActionOnHideHead) {
		this.doActionOnHideHead = doActionOnHideHead;
	}

	// 初始化ListView，在Activity中调用即可
	public void init(Context context) {
		// The containers are made only if addHeader or addFooter is already true at this point.
		// Otherwise header or footer stays null and the show methods cannot use them.
		this.context = context;
		addHeaderAndFooterLayout();
	}

	// 添加头和底部容器到ListView
	private void addHeaderAndFooterLayout() {

		if (addHeader) {
			header = new LinearLayout(context);
			this.addHeaderView(header);
			// The container is added at once but kept GONE, so it takes no space until showHeader
			// makes it visible.
			header.setVisibility(LinearLayout.GONE);
		}

		if (addFooter) {
			footer = new LinearLayout(context);
			this.addFooterView(footer);
			footer.setVisibility(LinearLayout.GONE);
		}

	}

	// ************************** 显示和隐藏头 ************************************
	// 显示Head
	public void showHeader(View view) {
		// A view with no layout params gets WRAP_CONTENT in both directions before it goes into
		// the LinearLayout container.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// 显示Header
		header.setVisibility(LinearLayout.VISIBLE);
		// Only the first view passed in is kept. Later calls just make the header visible again
		// until hideHeader removes all its children.
		if (header.getChildCount() <= 0) {
			header.addView(view);
		}

		this.postInvalidate();
	}

	// 显示一个简单的头部
	public void showAnimationHeader() {
		if (!haveHead && addHeader) {
			// 新建被加载的布局
			if (headerContent == null) {
				headerContent = new LinearLayout(context);
				headerContent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				headerContent.setBackgroundColor(Color.LTGRAY);
				headerContent.setGravity(Gravity.CENTER);
				headerContent.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				// A reused container is emptied first, so adding the progress bar and text view
				// again can't add them twice. The text view is kept between calls, but a new
				// progress bar is made each time.
				headerContent.removeAllViews();
			}
			// TextVeiw
			if (headertextView == null) {
				headertextView = new TextView(context);
				headertextView.setTextColor(Color.BLACK);
				headertextView.setTextSize(20);
				headertextView.setText("松开即可更新");
			}
			// 进度条
			headerProgressBar = new ProgressBar(context);
			headerProgressBar.setPadding(0, 3, 20, 3);
			headerContent.addView(headerProgressBar);
			headerContent.addView(headertextView);
			this.showHeader(headerContent);
			haveHead = true;
			if (onHeadShowOrHideAcion != null && doActionOnShowHead) {
				// The flag is cleared before the callback runs, so the show callback fires once
				// until setDoActionOnShowHead(true) turns it on again. The hide callback has no
				// such reset.
				doActionOnShowHead = false;
				onHeadShowOrHideAcion.doActionOnShowHead(this);
			}

		}

	}

	// 隐藏Head
	public void hideHeader() {
		// This runs on every ACTION_UP, so the hide callback fires on each release while addHeader
		// is true, even when no header was shown.
		if (addHeader) {

			header.removeAllViews();
			haveHead = false;
			header.setVisibility(LinearLayout.GONE);
			this.postInvalidate();
			if (onHeadShowOrHideAcion != null && doActionOnHideHead) {
				onHeadShowOrHideAcion.doActionOnHideHead(this);
			}

		}

	}

	// 显示Foot
	public void showFooter(View view) {
		if (addFooter) {
			if (view.getLayoutParams() == null) {
				view.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// 显示Footer
			footer.setVisibility(LinearLayout.VISIBLE);
			// Like the header, the footer keeps only its first view until hideFooter clears it.
			if (footer.getChildCount() <= 0) {
				footer.addView(view);
			}
			this.postInvalidate();
			this.postInvalidate();

		}

	}

	// 隐藏Foot
	public void hideFooter(View view) {
		if (addFooter) {

			footer.removeAllViews();
			// 隐藏Footer
			footer.setVisibility(LinearLayout.GONE);
			this.postInvalidate();

		}

	}

	// ************************* 对list集合中的数据进行操作
	// ******************************

	// 设置操作用数据
	public void setData(BaseAdapter adapter, List<? extends Object> dataList) {
		this.adapter = adapter;
		// Only the reference is stored, so later add and delete calls change the caller's own
		// list.
		this.dataList = (List<Object>) dataList;
		this.setAdapter(adapter);
	}

	// 添加数据
	public void addData(Collection<? extends Object> insertList) {
		if (ableOperateData) {
			ableOperateData = false;
			try {
				// The guard flag is already false here; the finally block resets it when the
				// exception is thrown.
				if (dataList == null || adapter == null) {
					// The finally block below still sets ableOperateData back to true before this
					// exception leaves the method.
					throw new NullPointerException(
							"You do not call the setData() method");
				}
				// Appends in the collection's iteration order, then notifyDataSetChanged makes the
				// list redraw its rows.
				dataList.addAll(insertList);
				adapter.notifyDataSetChanged();
			} finally {
				ableOperateData = true;
			}
		}
		ableOperateData = true;
	}

	// 添加数据到指定的地方
	public void addData(int position, Collection<? extends Object> insertList) {
		if (ableOperateData) {
			ableOperateData = false;
			try {
				if (dataList == null || adapter == null) {
					throw new NullPointerException(
							"You don not call the setData() method or the Adapter or List param in setData() is null");
				}
				// The position must be from 0 to the list size; the List raises
				// IndexOutOfBoundsException otherwise.
				dataList.addAll(position, insertList);
				adapter.notifyDataSetChanged();
			} finally {
				ableOperateData = true;
			}
		}
		ableOperateData = true;
	}

	// 删除数据
	public void deleteData(int position) {
		if (ableOperateData) {
			ableOperateData = false;
			try {
				// Because position is an int, this calls remove(int index), not remove(Object).
				dataList.remove(position);
				adapter.notifyDataSetChanged();
			} finally {
				ableOperateData = true;
			}
		}
		ableOperateData = true;

	}

	// 删除所有数据
	public void deleteAll() {
		if (ableOperateData) {
			ableOperateData = false;
			try {
				dataList.clear();
				adapter.notifyDataSetChanged();
			} finally {
				ableOperateData = true;
			}
		}
		ableOperateData = true;
	}

	// ***************** 监听事件的处理 ***************************
	// 下拉监听动作处理
	public void touchEventAction(MotionEvent ev) {

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// 记录按下时的位置
			initY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			hideHeader();
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表在顶部且下拉超过30像素时显示头
			if (this.getFirstVisiblePosition() == 0 && ev.getY() - initY > 30
					&& !haveHead) {
				showAnimationHeader();
			}

			break;
		default:
			break;

		}
	}

	/*
	 * 捕获所有的触摸事件进行判断，用来显示动画头
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// 是否需要显示动画头
		if (showAnimationHead) {
			// The header state is updated before the list handles the same event.
			touchEventAction(ev);
		}
		// 向下执行，会对事件进行处理，进入onTouchEvent。或者继续向子控件迭代
		super.dispatchTouchEvent(ev);
		// 始终返回true，表示事件已被消费
		return true;
	}

	public void setHeadShowOrHideAcion(OnHeadShowOrHideAcion onHeadShowOrHideAcion) {
		this.onHeadShowOrHideAcion = onHeadShowOrHideAcion;
	}

	public interface OnHeadShowOrHideAcion {
		/**
		 * Both methods receive this list as the argument.
		 */
		void doActionOnShowHead(ListView listView);
		void doActionOnHideHead(ListView listView);
	}
}
