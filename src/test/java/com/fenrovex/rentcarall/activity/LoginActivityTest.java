package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.service.BaseService;

import org.junit.Test;

public class LoginActivityTest extends AppTest {
    @Test
    public void passwordLoginReachesTheMainMap() {
        Activity login = login("13800000001");
        MainActivity main = waitStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13800000001", BaseService.loginUser.getBindPhone());
        assertEquals(1, BaseService.userType);
        assertTrue(main.getWindow().getDecorView().isShown());
    }
}
