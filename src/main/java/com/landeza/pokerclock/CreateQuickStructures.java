package com.landeza.pokerclock;

public class CreateQuickStructures {
}
