/*
 * Bean of four strings with getters and setters, which the web-service test registers with Axis's
 * bean serializer and deserializer so that returned elements arrive as Item objects.
 */
package br.com.zallenor.ws;

/**
 * An item as the LeitorRSSWS web service returns it, dataPublicao formatted as "dd/MM/yyyy HH:mm".
 */
public class Item
{
    private String titulo;
    private String link;
    private String descricao;
    /**
     * Kept as text rather than a date, so a caller gets the server's formatting exactly, for
     * example "05/01/2009 10:00".
     */
    private String dataPublicao;

    public String getTitulo()
    {
        return titulo;
    }

    public void setTitulo(String titulo)
    {
        this.titulo = titulo;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public String getDescricao()
    {
        return descricao;
    }

    public void setDescricao(String descricao)
    {
        this.descricao = descricao;
    }

    public String getDataPublicao()
    {
        return dataPublicao;
    }

    public void setDataPublicao(String dataPublicao)
    {
        this.dataPublicao = dataPublicao;
    }
}
