package com.dornerex.base.entity.devkit;

/**
 * One entry of a command list. CmdProtocol.buildCmdList writes the fields in this order:
 * cmd_page, cmd_code, index (two hex digits), ext, then value as a little-endian float.
 */
public class CmdBean {
    public String cmd_page;
    public String cmd_code;
    public int index;
    public String ext;
    public float value;

    public CmdBean(String cmd_page, String cmd_code, int index, String ext, float value) {
        this.cmd_page = cmd_page;
        this.cmd_code = cmd_code;
        this.index = index;
        this.ext = ext;
        this.value = value;
    }
}
