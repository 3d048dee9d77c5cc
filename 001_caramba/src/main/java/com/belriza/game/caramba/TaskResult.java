package com.belriza.game.caramba;

/** The result carried by a TaskEvent. */
public class TaskResult
{
}
