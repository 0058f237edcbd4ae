package com.prinotra.smart2;

public class ProjectRowModel {
	public int resid;
	public String label, groupName, projectName, exampleName;
	public boolean isCustom, isProject;

	public ProjectRowModel(int resid, String label, boolean isCustom, boolean isProject) {
		this(resid, label, null, isCustom, isProject);
	}

	public ProjectRowModel(int resid, String label, String exampleName, boolean isCustom, boolean isProject) {
		this.resid = resid;
		this.label = label;
		this.exampleName = exampleName;
		this.isCustom = isCustom;
		this.isProject = isProject;
		try{
			this.groupName = label.split("/")[0];
		}catch(Exception e){
		}
		try{
			this.projectName = label.split("/")[1];
		}catch(Exception e){
		}
	}
}
