package com.elvorix.info;

// 施工节点记录
public class ConstructionNodeInfo {

	/**
	 * Node record whose seq sets its order; duplicates are not checked here.
	 */
	public String nodeId;// 节点id
	public String nodeName;// 节点名称
	public int status;// 节点状态
	public String procedureId;//工序id
	public int seq;// 顺序
	
}
