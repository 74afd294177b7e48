/*
 * Describes one skill or service entry and maps it to a drawable id and a proficiency label. The
 * title-only constructor makes a service entry (type 1), whose icon comes from matching the title
 * against a fixed list of names. The title-and-score constructor makes a skill entry (type 2),
 * whose icon follows the score from 1 to 5.
 */
package com.teldefen.android.dingdang.net.model;

import com.teldefen.android.dingdang.R;

import java.io.Serializable;

public class SkillServiceResult implements Serializable {
	/**
	 * Score levels run 1 to 5 in the order LIAOJIE, GRASP, SHULIAN, MASTER, EXPERT, and both
	 * switches below use these values.
	 */
	private static final int EXPERT_LIAOJIE = 1;
	private static final int EXPERT_SHULIAN = 3;
	private static final int EXPERT_STATE = 5;
	private static final int GRASP_STATE = 2;
	private static final int MASTER_STATE = 4;
	public static final int SERVICE_TYPE = 1;
	public static final int SKILL_TYPE = 2;
	private int score, type;
	private String title;

	public SkillServiceResult(String title) {
		super();
		this.title = title;
		type = SERVICE_TYPE;
	}

	public SkillServiceResult(String title, int score) {
		this.title = title;
		this.score = score;
		type = SKILL_TYPE;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof SkillServiceResult) {
			return this.title.equals(((SkillServiceResult) o).title);
		} else {
			return super.equals(o);
		}
	}

	public int getImageId() {
		// Starts at the grasp icon, so a type other than 1 or 2 returns it unchanged.
		int imgId = R.drawable.bg_im_bc_grasp;
		switch (type) {
		case SERVICE_TYPE:
			if ("汽车维修".equals(title)) {
				imgId = R.drawable.bg_im_bc_hammer;
			} else if ("洗车".equals(title)) {
				imgId = R.drawable.bg_im_bc_wash;
			} else if ("汽车改装".equals(title)) {
				imgId = R.drawable.bg_im_bc_wrench;
			} else if ("电路专修".equals(title)) {
				imgId = R.drawable.bg_im_bc__circuit_board;
			} else if ("发送机专修".equals(title)) {
				imgId = R.drawable.bg_im_bc_engine;
			} else if ("配件销售".equals(title)) {
				imgId = R.drawable.bg_im_bc_component;
			} else if ("保养".equals(title)) {
				imgId = R.drawable.bg_im_bc_maintenance;
			} else if ("钣金".equals(title)) {
				imgId = R.drawable.bg_im_bc_metal_plate;
			} else if ("喷漆".equals(title)) {
				imgId = R.drawable.bg_im_bc_paint;
			} else if ("美容装潢".equals(title)) {
				imgId = R.drawable.bg_im_bc_car_decoration;
			} else if ("汽车彩绘".equals(title)) {
				imgId = R.drawable.bg_im_bc_painting;
			} else if ("整车销售".equals(title)) {
				imgId = R.drawable.bg_im_bc_car_sale;
			} else {
				// Any title not in the list, including null, gets the custom icon.
				imgId = R.drawable.bg_im_bc_custom;
			}
			break;
		case SKILL_TYPE:
			// Example: new SkillServiceResult("x", 3) selects the shulian icon, while a score of 0
			// or 6 falls to the grasp icon.
			switch (score) {
			case EXPERT_LIAOJIE:
				imgId = R.drawable.bg_im_bc_liaojie;
				break;
			case GRASP_STATE:
				imgId = R.drawable.bg_im_bc_grasp;
				break;
			case EXPERT_SHULIAN:
				imgId = R.drawable.bg_im_bc_shulian;
				break;
			case MASTER_STATE:
				imgId = R.drawable.bg_im_bc_master;
				break;
			case EXPERT_STATE:
				imgId = R.drawable.bg_im_bc_expert;
				break;
			default:
				imgId = R.drawable.bg_im_bc_grasp;
				break;
			}
			break;
		default:
			break;
		}

		return imgId;
	}

	public String getProficiency() {
		// Score 0 or any value outside 1 to 5 returns the same label as score 1. Service entries
		// get it too, since their score stays 0.
		String state = "了解";
		switch (score) {
		case EXPERT_LIAOJIE:
			state = "了解";
			break;
		case GRASP_STATE:
			state = "掌握";
			break;
		case EXPERT_SHULIAN:
			state = "熟练";
			break;
		case MASTER_STATE:
			state = "精通";
			break;
		case EXPERT_STATE:
			state = "专家";
			break;
		default:
			break;
		}
		return state;
	}

	public int getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	/**
	 * Changes only the score and keeps the type, so a service entry keeps its title-based icon.
	 */
	public void setScore(int score) {
		this.score = score;
	}

}
