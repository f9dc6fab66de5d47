package com.elvorix.info;

public class ConstructionProcedure {

	//工序
	public String id;
	public String constructionNodeId;
	public String nodeName;//节点名称
	public int status;  //节点状况
	public int days;    //施工节点预计花费天数
	public int seq;     //节点次序
	/**
	 * predictDays sits beside days; nothing here relates the two.
	 */
	public int predictDays;
	
}
