/*
 * Holds a resource id and a slash-separated label, split into group name, function name and an add
 * flag.
 */
package com.prinotra.smart2;

public class FunctionRowModel implements Comparable<Object>{
	public int resid;
	public String label, groupName, functionName;
	public boolean canAdd;
	
	/**
	 * 생성자
	 */
	public FunctionRowModel(int resid, String label) {
		this.resid = resid;
		this.label = label;
		// For example, "Motion/Walk/true" gives "Motion", "Walk" and true; missing parts leave the
		// names null and canAdd false, and parseBoolean accepts only "true" ignoring case.
		try{
			this.groupName = label.split("/")[0];
		}catch(Exception e){
		}
		try{
			this.functionName = label.split("/")[1];

		}catch(Exception e){
		}
		try{
			this.canAdd = Boolean.parseBoolean(label.split("/")[2]);
		}catch(Exception e){
			canAdd = false;
		}
	}

    @Override
    public int compareTo(Object o2) {
    	String label1 = String.format("%03d", this.label);
    	String label2 = String.format("%03d", ((FunctionRowModel) o2).label);

        return label1.compareToIgnoreCase(label2);
    }

}
