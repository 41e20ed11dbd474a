/*
 * Top-level category with a name, an id and a child CateEntity list, filled by parseJson from one
 * JSON object.
 */
package com.brasaro.yishu.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CateParentEntity implements Serializable{
	private static final long serialVersionUID = 3982034480883775378L;
	private String name;
	private int id;
	private ArrayList<CateEntity> childCates = new ArrayList<CateEntity>();

	
	public void setChildCates(ArrayList<CateEntity> childCates) {
		this.childCates = childCates;
	}

	public void parseJson(JSONObject json) throws JSONException {
		name = json.getString("Name");
		id = json.getInt("Id");
		
		// getJSONArray throws JSONException when Children is missing. Each child is parsed with
		// the argument 1 and appended, without clearing, to whatever list setChildCates last
		// installed.
		JSONArray children = json.getJSONArray("Children");
		for (int i = 0; i < children.length(); i++) {
			CateEntity cate = new CateEntity();
			JSONObject obj = children.getJSONObject(i);
			cate.parseJson(obj,1);
			childCates.add(cate);
		}
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public ArrayList<CateEntity> getChildCates() {
		return childCates;
	}

	

}
