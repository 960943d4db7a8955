package com.torviza.seeyou.been.carsikll;

public class SkillList {
}
