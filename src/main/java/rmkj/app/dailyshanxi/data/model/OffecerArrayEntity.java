/*
 * Holds two public, initially empty lists of OfficerEntity, citylist and list, and does no parsing
 * of its own.
 */
package rmkj.app.dailyshanxi.data.model;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.left.officer.OfficerEntity;

public class OffecerArrayEntity {

	public List<OfficerEntity> citylist = new ArrayList<OfficerEntity>();
	public List<OfficerEntity> list   = new ArrayList<OfficerEntity>();

}
