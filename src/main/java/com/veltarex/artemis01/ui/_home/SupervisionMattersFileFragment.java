/*
 * Shows the attachments of one supervision item in a grid, using the item id taken from the
 * fragment arguments. initViews sets up the grid and the refresh layout and starts an automatic
 * refresh; its onRefreshBegin calls loadData, which calls loadFileList. Online, the list is
 * requested by id, and the response is normalized, cached per id, sorted pictures-first and handed
 * to the adapter. Offline, the cached list for that id is shown instead, and tapping an item opens
 * its download URL in a browser.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.SupervisionMattersFileListBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersFileListBean.FileBean;
import com.veltarex.artemis01.ui._home.SupervisionMattersFileAdapter.FileType;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.util.GsonCallBack;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.gridview.AddGridView;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.textview.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class SupervisionMattersFileFragment extends AbsBaseFragment {

	/**
	 * Set only when the arguments contain "id". It supplies both the request parameter and the
	 * cache key suffix.
	 */
	private String classId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
			if (bundle.containsKey("id"))
				classId = bundle.getString("id");
	}

	private CacheManager cacheManager;

	@BindView(R.id.iv_top_back)
	ImageView ivTopBack;

	@BindView(R.id.tv_top_title)
	ScrollTextView tvTopTitle;

	@BindView(R.id.gv_file_list)
	AddGridView gvFileList;

	@BindView(R.id.ptr_refresh)
	MyPTRRefreshLayout ptrRefresh;

	// adapter
	private SupervisionMattersFileAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_sup_matters_file, container, false);
			// Binding must come before initViews, which uses the bound fields.
			ButterKnife.bind(this, convertView);

			initViews(convertView);
		}

		return ToolsUtil.removeFromParent(convertView);
	}

	private void initViews(View convertView) {
		cacheManager = CacheManager.get(getActivity());
		tvTopTitle.setText("附件");

		PageRouter.initRefreshLayout(ptrRefresh, this);

		ptrRefresh.setPtrHandler(new PtrHandler() {

			// Returning false refuses the pull gesture, so the list is loaded by the autoRefresh
			// call at the end of initViews rather than by pulling down.
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout view) {
				loadData(false, true);
			}
		});

		adapter = new SupervisionMattersFileAdapter(getActivity());
		gvFileList.setNomal(true);
		gvFileList.setAdapter(adapter);
		gvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				// Items without a download URL ignore the tap.
				SupervisionMattersFileListBean.FileBean fileBean = adapter.getItem(i);
				if (fileBean != null)
					if (!ToolsUtil.isEmpty(fileBean.url_download))
						ToolsUtil.openBrowser(view.getContext(), fileBean.url_download);
			}
		});

		// Called last because the refresh ends in loadFileList writing to the adapter, so the
		// handler and the adapter must already be set.
		ptrRefresh.autoRefresh();
	}

	@Override
	public void loadData(boolean isRefresh, boolean isMore, int... flags) {
		// isRefresh, isMore and flags reach only the base class; loadFileList ignores them and
		// always fetches the full list.
		super.loadData(isRefresh, isMore, flags);
		loadFileList();
	}

	private void loadFileList() {
		if (ToolsUtil.isNetworkAvailable(getActivity())) {
			// Online, a request is sent only when an id was supplied.
			if (!TextUtils.isEmpty(classId)) {
				RequestParams params = new RequestParams();
				params.put("classid", classId);
				UPStore.getInstance().getFileList(getActivity(), params,
						new MyGsonCallBack_L(getActivity()));
			}
		} else {
			// Offline, the list is the last one saved by a successful request for this id. It is
			// normalized but not sorted by type. State 100 means data and 101 means empty.
			SupervisionMattersFileListBean fileListBean = (SupervisionMattersFileListBean) cacheManager
					.getAsObject("cache_key_sup_file" + classId);

			if (fileListBean != null && fileListBean.result != null && fileListBean.result.size() > 0) {
				adapter.setDatas(fileListBean.result);
				ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
			} else {
				adapter.setDatas(null);
				ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
			}

			// Both offline branches redraw the grid and end the refresh.
			adapter.notifyDataSetChanged();
			ptrRefresh.refreshComplete();
		}
	}

	private class MyGsonCallBack_L extends
			GsonCallBack<SupervisionMattersFileListBean> {
		public MyGsonCallBack_L(Context context) {
			super(context);
		}

		@Override
		protected void onDoSuccess(SupervisionMattersFileListBean dr) {
			// An empty response clears the grid but leaves the cache as it was, so a later offline
			// load for this id still shows the last non-empty list.
			if (dr.result != null && dr.result.size() > 0) {
				SupervisionMattersFileListBean nBean = normalizeBean(dr);

				// The cache holds the normalized list in server order; only the list given to the
				// adapter is reordered.
				cacheManager.put("cache_key_sup_file" + classId, nBean);
				adapter.setDatas(sortFilesByType(nBean.result));
				ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
			} else {
				adapter.setDatas(null);
				ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
			}

			adapter.notifyDataSetChanged();
			ptrRefresh.refreshComplete();

			// dismissLoading is reached only on success. Failures go to GsonCallBack, and the
			// override below changes neither the grid nor the refresh state.
			dismissLoading();
		}

		@Override
		public void onFailure(String message) {
			super.onFailure(message);
		}
	}

	@OnClick(R.id.iv_top_back)
	public void onClick() {
		if (getActivity() != null)
			getActivity().finish();
	}

	// Pictures first, followed by all other files
	private List<FileBean> sortFilesByType(
			List<FileBean> fileList) {
		// Stable partition: each group keeps the input order. Example: [pdf, png, doc, jpg]
		// becomes [png, jpg, pdf, doc], and unknown types go with the other files.
		List<FileBean> picFileList = new ArrayList<>();
		List<FileBean> otherFileList = new ArrayList<>();

		int fileList_size = fileList.size();

		if (fileList != null && fileList_size > 0) {
			for (FileBean fileBean : fileList) {
				FileType fileType = SupervisionMattersFileAdapter.FileType.getFileType(fileBean.type);
				if (fileType != null) {
					if (fileType.equals(FileType.jpg)
							|| fileType.equals(FileType.jpeg)
							|| fileType.equals(FileType.tiff)
							|| fileType.equals(FileType.png))
						picFileList.add(fileBean);
					else
						otherFileList.add(fileBean);
				} else {
					otherFileList.add(fileBean);
				}
			}
		}

		// With no pictures, the other-files list is returned as it is; otherwise it is appended
		// after the pictures.
		if (picFileList != null && picFileList.size() > 0)
			picFileList.addAll(otherFileList);
		else
			picFileList = otherFileList;


		return picFileList;
	}

	// Fills in missing type (from the suffix), path and id of each file
	private SupervisionMattersFileListBean normalizeBean(SupervisionMattersFileListBean fileListBean) {
		// Items are changed in place and the same bean is returned, so the cached list and the
		// displayed list share these filled-in values.
		for (int i = 0; i < fileListBean.result.size(); i++) {
			FileBean item = fileListBean.result.get(i);
			if (ToolsUtil.isEmpty(item.type)) {
				// Only items with an empty type are looked up by suffix. Matching is exact,
				// including case. An unlisted suffix leaves the type empty, so
				// FileType.getFileType later returns null and the item gets the generic row.
				switch (item.getSuffix()) {
				case ".xml":
					item.setType(SupervisionMattersFileAdapter.FileType.xml.getFull_type());
					break;
				case ".doc":
					item.setType(SupervisionMattersFileAdapter.FileType.doc.getFull_type());
					break;
				case ".docx":
					item.setType(SupervisionMattersFileAdapter.FileType.docx.getFull_type());
					break;
				case ".txt":
					item.setType(SupervisionMattersFileAdapter.FileType.txt.getFull_type());
					break;
				case ".rtf":
					item.setType(SupervisionMattersFileAdapter.FileType.rtf.getFull_type());
					break;
				case ".xls":
					item.setType(SupervisionMattersFileAdapter.FileType.xls.getFull_type());
					break;
				case ".xlsx":
					item.setType(SupervisionMattersFileAdapter.FileType.xlsx.getFull_type());
					break;
				case ".et":
					item.setType(SupervisionMattersFileAdapter.FileType.et.getFull_type());
					break;

				case ".jpg":
					item.setType(SupervisionMattersFileAdapter.FileType.jpg.getFull_type());
					break;
				case ".jpeg":
					item.setType(SupervisionMattersFileAdapter.FileType.jpeg.getFull_type());
					break;
				case ".png":
					item.setType(SupervisionMattersFileAdapter.FileType.png.getFull_type());
					break;
				case ".tiff":
					item.setType(SupervisionMattersFileAdapter.FileType.tiff.getFull_type());
					break;

				case ".dwg":
					item.setType(SupervisionMattersFileAdapter.FileType.dwg.getFull_type());
					break;

				case ".mpeg":
					item.setType(SupervisionMattersFileAdapter.FileType.mpeg.getFull_type());
					break;
				case ".avi":
					item.setType(SupervisionMattersFileAdapter.FileType.avi.getFull_type());
					break;

				case ".wav":
					item.setType(SupervisionMattersFileAdapter.FileType.wav.getFull_type());
					break;
				case ".mp3":
					item.setType(SupervisionMattersFileAdapter.FileType.mp3.getFull_type());
					break;

				case ".pdf":
					item.setType(SupervisionMattersFileAdapter.FileType.pdf.getFull_type());
					break;
				case ".rar":
					item.setType(SupervisionMattersFileAdapter.FileType.rar.getFull_type());
					break;
				}
			}

			// The adapter loads pictures from path, so an empty path falls back to the download
			// URL, and an empty id below falls back to fileid.
			if (ToolsUtil.isEmpty(item.path))
				item.setPath(item.getUrl_download());

			if (ToolsUtil.isEmpty(item.id))
				item.setId(item.getFileid());
		}
		return fileListBean;

	}
}
