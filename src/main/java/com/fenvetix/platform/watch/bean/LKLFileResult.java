/*
 * Carries the result of one file operation: the operation type, file type and raw bytes given to
 * the constructor, plus a list of file data entries that is set on its own through
 * setFileDataEntryList.
 */
package com.fenvetix.platform.watch.bean;

import java.util.List;

/**
 * 与此API有关的文件结果类
 */
public class LKLFileResult {
	private LKLFileOperateType fileOperateType;
	/**
	 * The constructor leaves this null, so getFileDataEntryList returns null until the setter
	 * runs.
	 */
	private List<LKLFileDataEntry> fileDataEntryList;
	private LKLFileType fileType;
	private byte[] data;

	public LKLFileResult(LKLFileOperateType fileOperateType, LKLFileType fileType, byte[] data) {
		this.fileOperateType = fileOperateType;
		this.fileType = fileType;
		this.data = data;
	}

	public LKLFileOperateType getFileOperateType() {
		return fileOperateType;
	}

	public LKLFileType getFileType() {
		return fileType;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public byte[] getData() {
		return data;
	}

	public List<LKLFileDataEntry> getFileDataEntryList() {
		return fileDataEntryList;
	}

	public void setFileDataEntryList(List<LKLFileDataEntry> fileDataEntryList) {
		this.fileDataEntryList = fileDataEntryList;
	}

	public void setFileOperateType(LKLFileOperateType fileOperateType) {
		this.fileOperateType = fileOperateType;
	}

	public void setFileType(LKLFileType fileType) {
		this.fileType = fileType;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public List<LKLFileDataEntry> unpackFileData(byte[] fileData) {
		return null;
	}

}
