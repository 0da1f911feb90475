/*
 * Tracks paging state: the index starts at 0 and next advances it before each fetch, so the first
 * fetched page is 1, and next turns false once the index passes the page count.
 */
package com.fenmetec.ganji.friendship.hz_core_library.model;

public class Page {

	/**
	 * 索引(用来获取第几页,从1开始)
	 */
	private int mIndex = 0;
	/**
	 * 每页显示多少条
	 */
	private int mPageSize = 0;
	/**
	 * 总条数
	 */
	int mTotalNum;
	/**
	 * 最大页数
	 */
	private int totalPage;

	public Page() {
		init();
	}

	public Page(int pageSize, int totalNum) {
		mTotalNum = totalNum;
		mPageSize = pageSize;
	}

	public boolean next() {
		mIndex++;
		return mIndex <= geTotalPage();
	}

	public boolean isLastIndex() {
		return mIndex == geTotalPage();
	}

	public void setTotalNum(int totalNum) {
		mTotalNum = totalNum;
	}

	public int getCurrentIndex() {
		return mIndex;
	}

	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	public int getPageSize() {
		return mPageSize;
	}

	/**
	 * @Description:获得总页数
	 * @return
	 */
	public int geTotalPage() {
		if (mTotalNum > 0) {
			// Ceiling division with a minimum of one page: 25 items at size 10 give 3 pages, 20
			// items give 2, and 0 items give 1.
			totalPage = mTotalNum % mPageSize != 0 ? (mTotalNum / mPageSize) + 1
					: mTotalNum / mPageSize;
		} else {
			totalPage = 1;
		}
		return totalPage;
	}

	public void init() {
		mIndex = 0;
		mPageSize = 10;
		mTotalNum = 0;
		totalPage = 1;
	}

	public void goHome() {
		mIndex = 0;
	}

	public void goBack() {
		// The index never goes below 0.
		if (mIndex >= 1) {
			mIndex--;
		}
	}

	public boolean isFrist() {
		return mIndex == 1;
	}

}
