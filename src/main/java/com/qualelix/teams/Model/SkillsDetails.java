package com.qualelix.teams.Model;

/**
 * A skill entry of a ResumeData.
 */
public class SkillsDetails {
}
