/*
 * ORMLite entity for a named node whose children are nodes of the same type, so one row can carry
 * a whole tree.
 */
package com.teldefen.android.dingdang.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class DBCityModel implements Serializable
{
	 /**
	  * Persisted as one serialized blob, so the whole subtree is read and written together rather
	  * than as separate rows.
	  */
	 @DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<DBCityModel> children;

	private static final long serialVersionUID = -3364657037238052262L;

	@DatabaseField
	private String text;

	public String getProvinceName()
	{
		return text;
	}

	public void setProvinceName(String text)
	{
		this.text = text;
	}

	public ArrayList<DBCityModel> getChildrenCityList()
	{
		return children;
	}

}
