/*
 * Supplies the rows of the attachments grid from a list of FileBean. getItemViewType looks up each
 * item's type string in the FileType enum and picks one of two row kinds: jpg, jpeg, tiff and png
 * become picture rows, and everything else, including unknown or missing types, becomes a generic
 * row. getView builds or reuses a FileItemHolder with the layout for that kind and calls bindData.
 * bindData either loads the image from the file's path or shows a type icon, the file name and the
 * formatted size.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.SupervisionMattersFileListBean.FileBean;
import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

public class SupervisionMattersFileAdapter extends BaseListAdapter<FileBean> {

	public SupervisionMattersFileAdapter(Context context) {
		super(context);
	}

	/**
	 * One option set shared by every row's image request.
	 */
	private DisplayImageOptions displayOptions = PageRouter.createImageOptions();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The adapter reports two view types, so a recycled convertView comes from a row of the
		// same type, and its tag can be cast to a holder built with the matching layout.
		int viewType = getItemViewType(position);

		FileItemHolder holder;
		switch (viewType) {
		case 0:
			if (convertView == null) {
				// The anonymous subclass only chooses the layout. The holder is stored as the
				// view's tag so that reuse skips inflation and the view lookups.
				FileItemHolder picHolder = new FileItemHolder(context) {
					@Override
					protected int onSetConvertViewResId() {
						return R.layout.item_sup_matters_file_pic;
					}
				};
				convertView = picHolder.getConvertView();
				convertView.setTag(picHolder);
				holder = picHolder;
			} else
				holder = (FileItemHolder) convertView.getTag();

			holder.bindData(getItem(position), displayOptions);
			break;
		// Type 1 and any other value fall through to the generic file layout.
		case 1:
		default:
			if (convertView == null) {
				FileItemHolder genericHolder = new FileItemHolder(context) {
					@Override
					protected int onSetConvertViewResId() {
						return R.layout.item_sup_matters_file;
					}
				};
				convertView = genericHolder.getConvertView();
				convertView.setTag(genericHolder);
				holder = genericHolder;
			} else
				holder = (FileItemHolder) convertView.getTag();

			holder.bindData(getItem(position), displayOptions);
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Example: "image/png" maps to png and returns 0. "application/pdf" maps to pdf and
		// returns 1. An unlisted string or null gives a null FileType and also returns 1.
		FileType fileType = FileType.getFileType(getItem(position).type);

		if (fileType != null) {
			if (fileType.equals(FileType.jpg) || fileType.equals(FileType.jpeg)
					|| fileType.equals(FileType.tiff)
					|| fileType.equals(FileType.png))
				return 0;
			else
				return 1;
		}

		return 1;
	}

	private static abstract class FileItemHolder extends BaseViewHolder {

		/**
		 * Picture rows use only picView; generic rows use iconView, nameView and sizeView.
		 */
		private ImageView iconView, picView;
		private TextView nameView, sizeView;

		/**
		 * Each subclass names its layout through onSetConvertViewResId, and the lookups below come
		 * after super(context).
		 */
		public FileItemHolder(Context context) {
			super(context);

			this.context = context;
			iconView = (ImageView) findViewById(R.id.iv_item_0);
			picView = (ImageView) findViewById(R.id.iv_item_pic);
			nameView = (TextView) findViewById(R.id.tv_file_name);
			sizeView = (TextView) findViewById(R.id.tv_file_size);
		}

		public void bindData(FileBean fileBean, DisplayImageOptions options) {
			FileType fileType = FileType.getFileType(fileBean.type);

			if (fileType != null && (fileType.equals(FileType.jpg)
					|| fileType.equals(FileType.jpeg)
					|| fileType.equals(FileType.tiff)
					|| fileType.equals(FileType.png))) {
				// Picture rows get no name or size. The image comes from path, which normalizeBean
				// in the fragment fills from the download URL when it arrives empty.
				if (isDifferentTag(fileBean.fileid, picView))
					ImageLoader.getInstance().displayImage(fileBean.path,
							picView, options);
			} else {
				// Unknown types set no icon. The icon request is keyed by the enum name, so rows
				// of the same type pass the same key to isDifferentTag.
				if (fileType != null)
					if (isDifferentTag(fileType.name(), iconView))
						iconView.setImageResource(fileType.getIcon());

				nameView.setText(fileBean.filename);
				sizeView.setText(ToolsUtil.formatFileSize(fileBean.size, null));
			}

		}
	}

	/**
	 * Each constant pairs an icon resource with the exact string compared against FileBean.type.
	 * normalizeBean in the fragment writes these same strings for items that arrived without a
	 * type.
	 */
	enum FileType {
		xml(R.mipmap.g_file_logo_unknown, "text/xml"), doc(
				R.mipmap.g_file_logo_word, "application/msword"), docx(
				R.mipmap.g_file_logo_word,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document"), txt(
				R.mipmap.g_file_logo_txt, "text/plain"), rtf(
				R.mipmap.g_file_logo_unknown, "application/rtf"), xls(
				R.mipmap.g_file_logo_excel, "application/vnd.ms-excel"), xlsx(
				R.mipmap.g_file_logo_excel,
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), et(
				R.mipmap.g_file_logo_excel, "application/kset"), jpg(
				R.mipmap.g_file_logo_picture, "image/jpg"), png(
				R.mipmap.g_file_logo_picture, "image/png"), jpeg(
				R.mipmap.g_file_logo_picture, "image/jpeg"), tiff(
				R.mipmap.g_file_logo_picture, "image/tiff"), // 图形文件
		dwg(R.mipmap.g_file_logo_cad, "application/x-dwg"), // cad图

		mpeg(R.mipmap.g_file_logo_video, "video/mpeg"), avi(
				R.mipmap.g_file_logo_video, "video/x-msvideo"), // 多媒体文件

		wav(R.mipmap.g_file_logo_audio, "audio/wav"), mp3(
				R.mipmap.g_file_logo_audio, "audio/mpeg"), // 音乐文件

		pdf(R.mipmap.g_file_logo_pdf, "application/pdf"), rar(
				R.mipmap.g_file_logo_rar, "application/octet-stream");

		private FileType(int icon, String full_type) {
			this.icon = icon;
			this.full_type = full_type;
		}

		private int icon;
		private String full_type;

		public int getIcon() {
			return icon;
		}

		public String getFull_type() {
			return full_type;
		}

		/**
		 * 根据比对文件类型，返回相对应的类型
		 *
		 * @param fullType
		 *            类型全称
		 *
		 * @return FileType
		 */
		public static FileType getFileType(String fullType) {
			// Comparison is exact and case-sensitive, and every constant has a distinct string, so
			// at most one branch matches. Null or any unlisted string returns null.
			if (fullType != null) {
				if (FileType.xml.full_type.equals(fullType))
					return FileType.xml;
				else if (FileType.doc.full_type.equals(fullType))
					return FileType.doc;
				else if (FileType.docx.full_type.equals(fullType))
					return FileType.docx;
				else if (FileType.txt.full_type.equals(fullType))
					return FileType.txt;
				else if (FileType.rtf.full_type.equals(fullType))
					return FileType.rtf;
				else if (FileType.xls.full_type.equals(fullType))
					return FileType.xls;
				else if (FileType.xlsx.full_type.equals(fullType))
					return FileType.xlsx;
				else if (FileType.et.full_type.equals(fullType))
					return FileType.et;

				else if (FileType.jpg.full_type.equals(fullType))
					return FileType.jpg;
				else if (FileType.png.full_type.equals(fullType))
					return FileType.png;
				else if (FileType.jpeg.full_type.equals(fullType))
					return FileType.jpeg;
				else if (FileType.tiff.full_type.equals(fullType))
					return FileType.tiff;

				else if (FileType.dwg.full_type.equals(fullType))
					return FileType.dwg;

				else if (FileType.mpeg.full_type.equals(fullType))
					return FileType.mpeg;
				else if (FileType.avi.full_type.equals(fullType))
					return FileType.avi;

				else if (FileType.wav.full_type.equals(fullType))
					return FileType.wav;
				else if (FileType.mp3.full_type.equals(fullType))
					return FileType.mp3;

				else if (FileType.pdf.full_type.equals(fullType))
					return FileType.pdf;
				else if (FileType.rar.full_type.equals(fullType))
					return FileType.rar;

			}
			return null;
		}
	}
}
