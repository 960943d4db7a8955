/*
 * Pairs a User_id object with a Car object; both references are stored and returned as given and
 * are null until set.
 */
package com.torviza.seeyou.been.response.user;

import com.torviza.seeyou.been.request.car.Car;

public class UserInfoResp {
	private User_id user;
	private Car car;

	public User_id getUser() {
		return user;
	}

	public void setUser(User_id user) {
		this.user = user;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}
}
