/*
 * Wraps an ORMLite Dao with calls that catch SQL errors and turn them into sentinel results, so
 * subclasses only bind the entity and key types.
 */
package com.teldefen.android.dingdang.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public abstract class AbstractDBM<T, ID> {
	public Dao<T, ID> dao;

	public AbstractDBM(Dao<T, ID> dao) {
		this.dao = dao;
	}

	public Dao<T, ID> getDao() {
		return dao;
	}

	public void setDao(Dao<T, ID> dao) {
		this.dao = dao;
	}

	/**
	 * 获取表的所有列的所有数据
	 * 
	 * @return List<T> 对象列表;
	 */
	public List<T> getAll() {
		// Stays null if the query throws, so callers must handle null as well as an empty list.
		List<T> list = null;
		try {
			list = this.dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 添加、更新、操作
	 * 
	 * @param obj
	 * 
	 * @return 返回操作对象数量
	 */
	public int createOrUpdate(T obj) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			status = this.dao.createOrUpdate(obj);
		} catch (SQLException e) {
			// If createOrUpdate throws, a plain insert is tried and its row count returned; only
			// when both fail does the method fall through to -1.
			try {
				return dao.create(obj);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return status == null ? -1 : status.getNumLinesChanged();
	}

	/**
	 * 添加、更新、操作所有对象
	 * 
	 * @param list
	 */
	public void addList(List<T> list) {
		// Per-item results are not collected, and null or empty input does nothing.
		if (list != null && !list.isEmpty()) {
			for (T t : list) {
				createOrUpdate(t);
			}
		}
	}

	/**
	 * 根据主键ID删除对象
	 * 
	 * @param id 主键ID
	 * @return 删除数量, 失败时为 -1
	 */
	public int deleteById(ID id) {
		// Any exception, not only SQLException, yields -1 here without being logged.
		int num = -1;
		try {
			num = this.dao.deleteById(id);
		} catch (Exception e) {
		}
		return num;
	}

	public int delete(T t) {
		int num = -1;

		try {
			num = this.dao.delete(t);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 删除所有数据
	 * 
	 * @return 删除数量
	 */
	public int deleteAll() {
		// Unlike delete and deleteById, a failure here returns 0, which looks the same as deleting
		// from an empty table.
		int num = 0;
		DeleteBuilder<T, ID> deleter = this.dao.deleteBuilder();
		try {
			num = deleter.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * 根据id获得对象
	 * 
	 * @param id
	 * @return
	 */
	public T getOneById(ID id) {
		T result = null;
		try {
			result = this.dao.queryForId(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
