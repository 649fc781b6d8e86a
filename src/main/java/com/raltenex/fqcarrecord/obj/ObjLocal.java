package com.raltenex.fqcarrecord.obj;

/**
 * One entry of a recorded clip, kept in ObjLocalList.locallist.
 */
public class ObjLocal {
}
