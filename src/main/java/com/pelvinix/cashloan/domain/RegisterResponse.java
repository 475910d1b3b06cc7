package com.pelvinix.cashloan.domain;

import com.pelvinix.cashloan.utils.StringUtils;

/**
 * 注册/找回密码 返回; callers read only status and message.
 */
public class RegisterResponse extends BaseResponse<String> {

    /**
     * 序列版本ID
     */
    private static final long serialVersionUID = 8112416853043920427L;

    @Override
    public boolean hasData() {
        return !StringUtils.isEmpty(getData());
    }

}
