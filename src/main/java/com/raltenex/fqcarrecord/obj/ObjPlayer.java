package com.raltenex.fqcarrecord.obj;

/**
 * The logged-in user; SourcePanel.player stays null until a login.
 */
public class ObjPlayer {
}
